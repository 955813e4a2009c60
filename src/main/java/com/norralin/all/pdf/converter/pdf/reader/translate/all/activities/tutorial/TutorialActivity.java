/*
 * Runs a seven-page image walkthrough in a ViewPager2 kept in step with a RadioGroup of dots:
 * swiping checks the matching radio button, and checking a button scrolls the pager. Reaching the
 * last page schedules finishToHome after three seconds, and leaving that page, stopping or
 * destroying the activity cancels it. The timer and the skip button both open HomeActivity behind
 * the finished flag, so the home screen is started once. The checkbox writes its state to AppPrefs
 * as the tutorial-shown setting.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.appcompat.app.AppCompatActivity;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.HomeActivity;

import app.pdf.files.UiUtils;
import app.prefs.AppPrefs;

public class TutorialActivity extends AppCompatActivity {
    public ViewPager2 pager;
    public CheckBox checkBox;
    public RadioGroup radioGroup;
    public Activity activity;
    public Handler handler;
    public Runnable autoSlideTask;
    /**
     * Set by whichever of finishToHome or onSkipClick runs first; later calls return early so
     * HomeActivity is not started twice.
     */
    public boolean finished = false;
    public AppPrefs settings;

    /**
     * Page order for the adapter; its length fixes the page count, and its last index, 6, is the
     * page that starts the auto advance.
     */
    public static final int[] tutorialImages = new int[]{
            R.drawable.tut_1, R.drawable.tut_2, R.drawable.tut_3, R.drawable.tut_4, R.drawable.tut_5,
            R.drawable.tut_6, R.drawable.tut_7

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        activity = TutorialActivity.this;
        UiUtils.setBoldFont(this, findViewById(R.id.category));
        UiUtils.setBoldFont(this, findViewById(R.id.skip));
        UiUtils.setBoldFont(this, findViewById(R.id.tv));
        handler = new Handler();
        // One Runnable instance is kept so removeCallbacks can find and cancel the exact task that
        // postDelayed queued.
        autoSlideTask = this::finishToHome;
        settings = AppPrefs.getInstance();
        pager = findViewById(R.id.vpPager);
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Checking a button here also fires onRadioChecked, whose setCurrentItem targets
                // the page already shown.
                radioGroup.check(radioGroup.getChildAt(position).getId());
                // On the last page, move on to the home screen after a short delay
                if (position == 6) {
                    // Example: arriving on the seventh page queues finishToHome; swiping back to
                    // page five within 3000 ms removes it, so the tutorial stays open.
                    handler.postDelayed(autoSlideTask, 3000);
                } else {
                    handler.removeCallbacks(autoSlideTask);
                }

            }
        });
        checkBox = findViewById(R.id.checkbox);
        radioGroup = findViewById(R.id.radioGroup);
        // The first dot is checked to match page 0 set above.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        findViewById(R.id.skip).setOnClickListener(this::onSkipClick);
        checkBox.setOnClickListener(this::onCheckboxClick);
        radioGroup.setOnCheckedChangeListener(this::onRadioChecked);
    }

    private void finishToHome() {
        if (finished) return;
        finished = true;
        startActivity(new Intent(activity, HomeActivity.class));
        finish();
    }

    private void onSkipClick(View view) {
        if (finished) return;
        finished = true;
        startActivity(new Intent(activity, HomeActivity.class));
        finish();
    }

    private void onCheckboxClick(View view) {
        // The preference mirrors the checkbox on each click, so unchecking it again stores false.
        settings.setTutorialShown(checkBox.isChecked());
    }

    /**
     * Maps each dot id to its page index, r1 through r7 to 0 through 6; any other id is ignored.
     */
    private void onRadioChecked(RadioGroup group, int checkedId) {
        int position;
        switch (checkedId) {
            case R.id.r1:
                position = 0;
                break;
            case R.id.r2:
                position = 1;
                break;
            case R.id.r3:
                position = 2;
                break;
            case R.id.r4:
                position = 3;
                break;
            case R.id.r5:
                position = 4;
                break;
            case R.id.r6:
                position = 5;
                break;
            case R.id.r7:
                position = 6;
                break;
            default:
                return;
        }
        // Smooth scroll; the resulting page change runs onPageSelected, which schedules or cancels
        // the auto advance.
        pager.setCurrentItem(position, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler == null) return;
        if (autoSlideTask == null) return;
        handler.removeCallbacks(autoSlideTask);
    }

    @Override
    public void onStop() {
        // Cancelling here keeps the timer from opening the home screen while the activity is
        // hidden; nothing reposts it on return, so the last page must be selected again to rearm
        // it.
        super.onStop();
        if (handler == null) return;
        if (autoSlideTask == null) return;
        handler.removeCallbacks(autoSlideTask);
    }

    public class TutorialPagerAdapter extends RecyclerView.Adapter<TutorialPagerAdapter.PageViewHolder> {
        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
            // position runs from 0 to 6, matching getItemCount.
            holder.imageView.setImageResource(tutorialImages[position]);
        }

        @Override
        public int getItemCount() {
            return tutorialImages.length;
        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.pager_item, parent, false);
            return new PageViewHolder(view);
        }

        public class PageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public PageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
