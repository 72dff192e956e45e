/*
 * Lists quiz levels from the database and lets the player open unlocked ones or spend stored coins
 * to unlock locked ones. totalCoins caches the stored point total, and setLockDetails refreshes it
 * and the header on creation, after each unlock and on resume. When coins are short, the player
 * can watch a rewarded video ad for 20 coins, and its callbacks share the isRewarded flag to
 * choose between the claim dialog and the try-later dialog. Banner and interstitial ads load with
 * the screen.
 */
package com.garvitro.hardapps.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.bean.SetLevelBean;
import com.garvitro.hardapps.util.onTaskComplete;

import java.util.List;

public class LevelActivity extends BaseActivity {

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView textTotalLevel, textCoins;
    private InterstitialAd interstitial;
    /**
     * Cached copy of the stored points; the affordability check in the row click reads this value,
     * so setLockDetails must refresh it before use.
     */
    private int totalCoins = 0;
    private List<SetLevelBean> levelList;
    private LevelListAdapter levelListAdapter;
    /**
     * Replaced by a new instance after each claim or failed watch, so code must re-read the field
     * instead of holding a reference to it.
     */
    private RewardedAd rewardedVideoAd;
    /**
     * True only between the reward callback and the user claiming the reward; onRewardedAdClosed
     * checks it to decide whether to show the not-earned dialog.
     */
    private boolean isRewarded = false;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        initControl();
    }

    /**
     * The toolbar and header views are found before setLevelAdapter, which writes to the header
     * through setLockDetails.
     */
    private void initControl() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.select_level));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        textTotalLevel = findViewById(R.id.textTotalLevel);
        textCoins = findViewById(R.id.textCoins);

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        setLevelAdapter();

        loadAds();
    }

    /**
     * Reloads every level from the database and replaces the adapter, so lock icons follow the
     * stored state after an unlock; it also refreshes the coin header.
     */
    private void setLevelAdapter() {
        levelList = databaseHelper.getAllLevel();
        levelListAdapter = new LevelListAdapter(levelList);
        recyclerView.setAdapter(levelListAdapter);
        levelListAdapter.notifyDataSetChanged();
        setLockDetails();
    }

    private void loadAds() {
        MobileAds.initialize(this, ADMOB_KEY);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_admob));
        interstitial.loadAd(new AdRequest.Builder().build());
        // The interstitial is shown as soon as it finishes loading, with no user action, so it can
        // appear over the list while the user is browsing levels.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.show();
            }
        });

        // The first rewarded ad is loaded with the screen; load results go to adLoadCallback.
        rewardedVideoAd = new RewardedAd(this,
                getString(R.string.reward_ad_unit));

        rewardedVideoAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);
            case R.id.imgSetting:

                if (sessionManagerUtil.getSoundEnableDisable()) {
                    utility.backSoundonclick();
                }

                if (sessionManagerUtil.getVibration()) {
                    utility.vibrate(VIBRATION_DURATION);
                }

                startActivity(new Intent(this, SettingActivity.class));
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Re-reads coins and the unlocked count each time the screen returns to the front, so the
        // header shows the current stored values.
        super.onResume();
        setLockDetails();
    }

    /**
     * Binds each SetLevelBean to a row showing its title and number, a lock or unlock icon, and
     * its coin cost, which is visible only while the level is locked.
     */
    public class LevelListAdapter extends RecyclerView.Adapter<LevelListAdapter.LevelViewHolder> {

        private List<SetLevelBean> levelList;

        LevelListAdapter(List<SetLevelBean> levelList) {
            this.levelList = levelList;
        }

        @NonNull
        @Override
        public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_lock_item, viewGroup, false);
            return new LevelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LevelViewHolder holder, final int position) {

            // Title and level number are joined by a space; for example, a title of Level and
            // levelNo 3 gives Level 3.
            holder.title.setText(getItem(position).title + " " + getItem(position).levelNo);
            holder.textLevelCoins.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coins, 0, 0, 0);
            holder.textLevelCoins.setText(getItem(position).coins + "");

            if (!getItem(position).locked) {
                holder.lock.setImageResource(R.drawable.unlock);
                holder.textLevelCoins.setVisibility(View.GONE);
            } else {
                holder.lock.setImageResource(R.drawable.lock);
                holder.textLevelCoins.setVisibility(View.VISIBLE);
            }

            // The listener captures position at bind time and looks up the item when clicked. An
            // unlocked level opens PlayActivity with the bean. A locked level opens the unlock
            // dialog when totalCoins is at least the cost (for example, 40 coins against a cost of
            // 40 qualifies). Otherwise a loaded rewarded ad is offered, or an OK dialog asks the
            // player to try later.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!getItem(position).locked) {
                        Intent intent = new Intent(LevelActivity.this, PlayActivity.class);
                        intent.putExtra("levelbean", getItem(position));
                        startActivity(intent);
                    } else {
                        if (totalCoins >= getItem(position).coins) {
                            unlockLevel(getItem(position));
                        } else {
                            if (rewardedVideoAd.isLoaded()) {
                                showRewarded();
                            } else {
                                utility.showOkDialog("Please try later to earn more coins.");
                            }
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return levelList.size();
        }

        private SetLevelBean getItem(int position) {
            return levelList.get(position);
        }

        private class LevelViewHolder extends RecyclerView.ViewHolder {

            private TextView title, textLevelCoins;
            private ImageView lock;
            private CardView cardView;

            LevelViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.item_title);
                textLevelCoins = itemView.findViewById(R.id.question_no);
                lock = itemView.findViewById(R.id.lock);
                cardView = itemView.findViewById(R.id.cardView);
            }

        }

    }

    /**
     * Syncs totalCoins from the session and writes it, along with the database's unlocked-level
     * count, into the header.
     */
    private void setLockDetails() {

        totalCoins = sessionManagerUtil.getPoint();
        textTotalLevel.setText("Unlocked Level " + databaseHelper.unlockedLevel());
        textCoins.setText(totalCoins + "");
    }

    /**
     * The dialog is built inside the connectivity check's completion callback, so it appears only
     * when Utility calls onComplete.
     */
    private void showRewarded() {

        utility.checkInternetConnectivity(new onTaskComplete() {
            @Override
            public void onComplete(String result) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LevelActivity.this, R.style.Transparent);
                View dialogView = View.inflate(LevelActivity.this, R.layout.dialog_layout, null);

                alertDialogBuilder.setView(dialogView);
                TextView titleCoins = dialogView.findViewById(R.id.title_coin);

                TextView textSkip = dialogView.findViewById(R.id.textSkip);
                TextView textWatchNow = dialogView.findViewById(R.id.textWatchNow);

                titleCoins.setText("You don't have enough coins. Earn more coins to unlock this level.");

                if (!rewardedVideoAd.isLoaded()) {
                    textWatchNow.setText("Earn Now");
                }

                // Cancelable is turned off so that back or outside taps do not close it; only Skip
                // or Watch Now dismiss it.
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                alertDialog.setCancelable(false);

                textSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                textWatchNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The ad is checked again at tap time because the field may have been
                        // replaced since the dialog opened; the dialog closes either way.
                        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                            rewardedVideoAd.show(LevelActivity.this, rewardedAdCallback);
                        }
                        alertDialog.dismiss();
                    }
                });

            }


        });
    }

    /**
     * Reuses the shared dialog layout with relabelled text for an unlock confirmation, and hides
     * the subtotal line.
     */
    private void unlockLevel(final SetLevelBean levelBean) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LevelActivity.this, R.style.Transparent);
        View dialogView = View.inflate(LevelActivity.this, R.layout.dialog_layout, null);

        alertDialogBuilder.setView(dialogView);
        TextView titleCoins = dialogView.findViewById(R.id.title_coin);

        TextView textSkip = dialogView.findViewById(R.id.textSkip);
        TextView textWatchNow = dialogView.findViewById(R.id.textWatchNow);

        TextView titleCoinSubtotal = dialogView.findViewById(R.id.title_coin_subtotal);
        TextView textNotEnough = dialogView.findViewById(R.id.textNotEnough);

        titleCoinSubtotal.setVisibility(View.GONE);

        titleCoins.setText("Do you want to unlock this level by " + levelBean.coins + " coins?");
        textWatchNow.setText("Unlock");
        textSkip.setText("Not Now");
        textNotEnough.setText("Unlock Level");

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        textSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        textWatchNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the level unlocked in the database, subtracts its cost from the cached
                // total and stores the result; for example, 50 coins and a cost of 30 leave 20.
                // setLevelAdapter then reloads the list and the header.
                databaseHelper.updateLevel(levelBean);
                totalCoins = totalCoins - levelBean.coins;
                sessionManagerUtil.setPoint(totalCoins);
                setLevelAdapter();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * A failed load leaves rewardedVideoAd unloaded, so row clicks fall through to the try-later
     * OK dialog.
     */
    RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            // Ad successfully loaded.
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            isRewarded = false;
        }
    };

    /**
     * Callbacks for the ad being shown: a reward leads to a claim dialog, and a close without a
     * reward leads to a try-later dialog.
     */
    RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            isRewarded = true;
            // The 20 coins are added only when the user taps Claim, not when the reward fires.
            utility.showRetryDialog("Congratulations! You Have Earned 20 Coins. Claim It Now!", "Claim", new onTaskComplete() {
                @Override
                public void onComplete(String result) {
                    // Re-reads the stored points before adding, so the total builds on the saved
                    // value rather than the cached one.
                    totalCoins = sessionManagerUtil.getPoint();
                    totalCoins = totalCoins + 20;
                    sessionManagerUtil.setPoint(totalCoins);
                    isRewarded = false;
                    textCoins.setText(totalCoins + "");

                    // A shown rewarded ad is used up: load a new one after a short pause
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 1000 * 25 = 25000 ms a fresh RewardedAd replaces the field, so
                            // isLoaded checks return false until this new one loads.
                            rewardedVideoAd = new RewardedAd(LevelActivity.this, getString(R.string.reward_ad_unit));
                            rewardedVideoAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
                        }
                    }, 1000 * 25);
                }
            });

        }

        @Override
        public void onRewardedAdClosed() {
            // Skipped when the reward was earned and not yet claimed, so the not-earned dialog
            // appears only after the user closes an ad without a reward.
            if (!isRewarded) {
                utility.showRetryDialog("Sorry! You Have Not Earned Coins. " +
                        "Watch Full Video To Earn Coins", "Try Later", new onTaskComplete() {
                    @Override
                    public void onComplete(String result) {

                        // Here the reload waits for the user to tap Try Later and then another
                        // 25000 ms; until it loads, locked-level clicks show the try-later OK
                        // dialog.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rewardedVideoAd = new RewardedAd(LevelActivity.this, getString(R.string.reward_ad_unit));
                                rewardedVideoAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
                            }
                        }, 1000 * 25);
                    }
                });
            }
        }
    };
}
