/*
 * Lists every question of the level just played from the static PlayActivity.reviews list. Each
 * row shows the numbered question, the right answer through a format string, and the options one
 * per line. onCreate sets up the toolbar with an up arrow and gives a RecyclerView the inner
 * adapter. The adapter inflates row_review rows, and its view holder caches each row's three text
 * views.
 */
package com.garvitro.hardapps.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvitro.hardapps.R;
import com.garvitro.hardapps.model.Review;

import java.util.List;

/**
 * Lists the questions of the last level played, each with its right answer and its options.
 */
public class ReviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.info_review_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // PlayActivity.reviews must already hold the last level's reviews. The adapter keeps that
        // list itself, not a copy, and a null list would fail at getItemCount.
        recyclerView.setAdapter(new ReviewAdapter(PlayActivity.reviews));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

        private List<Review> reviewList;

        ReviewAdapter(List<Review> reviewList) {
            this.reviewList = reviewList;
        }

        @NonNull
        @Override
        public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_review, viewGroup, false);
            return new ReviewViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
            Review review = reviewList.get(position);
            // Positions start at 0, so the first row reads "1. " followed by its question.
            holder.question.setText((position + 1) + ". " + review.getQuestion());
            // Only the right answer is shown, substituted into the info_review_right_answer format
            // string; the player's own answer is not displayed.
            holder.rightAnswer.setText(getString(R.string.info_review_right_answer, review.getTrueAns()));
            // Options are joined with newlines, so [A, B, C] shows as three lines; an empty list
            // leaves the view blank.
            holder.options.setText(TextUtils.join("\n", review.getOptions()));
        }

        @Override
        public int getItemCount() {
            return reviewList.size();
        }

        private class ReviewViewHolder extends RecyclerView.ViewHolder {

            private TextView question, rightAnswer, options;

            ReviewViewHolder(@NonNull View itemView) {
                super(itemView);
                question = itemView.findViewById(R.id.textReviewQuestion);
                rightAnswer = itemView.findViewById(R.id.textReviewAnswer);
                options = itemView.findViewById(R.id.textReviewOptions);
            }
        }
    }
}
