/*
 * Shows an announcement as a card whose title and detail come from the launching Intent, with the
 * card set to 80% of the screen width on each resume. Tapping the view button grows the card to
 * full screen. A swipe listener is attached to the scroll view only when that animation ends, so
 * swipe-to-dismiss exists only after expansion. A rightward fling then slides the card off screen
 * and finishes the activity, while the close button finishes it at once. The nested listener turns
 * raw touches into fling directions through a GestureDetectorCompat and leaves each direction's
 * action to subclasses.
 */
package com.melrerex.residentapp.Activity.Dashboard.Popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Services.AppLogger;

public class AnouncementPopup extends AppCompatActivity {

    /**
     * Subclasses must supply onSwipeLeft; the other directions and single taps default to doing
     * nothing.
     */
    abstract class SwipeTouchListener implements View.OnTouchListener {
        private GestureDetectorCompat gestureDetector;
        public SwipeTouchListener(Context ctx){
            gestureDetector = new GestureDetectorCompat(ctx, new SwipeGestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        public abstract void onSwipeLeft();

        public void onSwipeRight() { }

        public void onSwipeUp() { }

        public void onSwipeDown() { }

        public void onSingleTap() { }

        class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Minimum travel in pixels along the dominant axis before a fling counts as a swipe;
             * the velocity threshold below is in pixels per second.
             */
            private static final int SWIPE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouch report the gesture as consumed,
                // so the view keeps delivering the move and up events that a fling needs.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Both differences start at zero, so a missing start event leaves them at zero.
                // That fails every threshold and the method returns false.
                float diffY = 0;
                float diffX = 0;
                try {
                    // Differences are start minus end, so a positive diffX means the finger ended
                    // left of where it began. Example: start x 300 and end x 520 give diffX -220,
                    // which passes the 100 threshold (given enough velocity) and calls
                    // onSwipeLeft.
                    diffX = e1.getX() - e2.getX();
                    diffY = e1.getY() - e2.getY();
                } catch (NullPointerException exception) { }

                AppLogger.getInstance().logFloats(diffX);
                AppLogger.getInstance().logFloats(diffY);

                // The larger of the two travels decides the axis, so a diagonal fling counts as
                // horizontal or vertical but never both.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        // Only horizontal swipes report the event as handled; vertical ones run
                        // their callback and still fall through to false.
                        return true;
                    }
                }
                else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                }
                return false;
            }

        }

    }

    public void enableSwipeToDismiss()
    {
        // The listener goes on the scroll view, and its only action is onSwipeLeft, which by the
        // sign rule in onFling fires when the finger moves rightward.
        findViewById(R.id.scrollView).setOnTouchListener(new SwipeTouchListener(this){

            @Override
            public void onSwipeLeft() {
                // System display metrics give the full screen width, so sliding by this amount
                // moves the card entirely past the right edge.
                float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

                AnimatorSet animatorSet = new AnimatorSet();

                ValueAnimator frontMoveX = ValueAnimator.ofFloat(0, screenWidth);
                frontMoveX.setInterpolator(new AccelerateInterpolator());
                frontMoveX.setDuration(500);
                // Each frame moves the background by translation only, leaving its layout size
                // untouched.
                frontMoveX.addUpdateListener(valueAnimator -> {
                    float value = (float) valueAnimator.getAnimatedValue();
                    AppLogger.getInstance().logFloats(value);

                    findViewById(R.id.background).setTranslationX(value);
                });

                animatorSet.play(frontMoveX);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) { }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Finishing waits for the animation end so the slide is seen before the
                        // activity closes.
                        AnouncementPopup.this.finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) { }

                    @Override
                    public void onAnimationRepeat(Animator animation) { }
                });
                animatorSet.start();
            }
        });
    }

    /**
     * Grows the card from its current layout size to the full screen size, animating width and
     * height together over 500 ms. Example: on a 1080-pixel-wide screen onResume set the width to
     * 864, so the width runs from 864 to 1080.
     */
    public void expandToFullScreen()
    {
        float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        View mBackground = findViewById(R.id.background);

        // These are layout-parameter values, not measured sizes, so they are whatever onResume or
        // the layout last set.
        float oldWidth = mBackground.getLayoutParams().width ;
        float oldHeight = mBackground.getLayoutParams().height ;


        ValueAnimator widthAni = ValueAnimator.ofFloat(oldWidth,screenWidth);
        widthAni.setInterpolator(new AccelerateInterpolator());
        widthAni.setDuration(500);
        widthAni.addUpdateListener(valueAnimator -> {
            float value = (float) valueAnimator.getAnimatedValue();

            ViewGroup.LayoutParams layoutParams = mBackground.getLayoutParams();
            layoutParams.width = (int)value;
            mBackground.setLayoutParams(layoutParams);
            // The white background is reapplied on every width frame, replacing whatever the
            // layout gave the card once expansion starts.
            mBackground.setBackground(getDrawable(R.color.white));
        });

        ValueAnimator heightAni = ValueAnimator.ofFloat(oldHeight,screenHeight);
        heightAni.setInterpolator(new AccelerateInterpolator());
        heightAni.setDuration(500);
        heightAni.addUpdateListener(valueAnimator -> {
            float value = (float) valueAnimator.getAnimatedValue();

            ViewGroup.LayoutParams layoutParams = mBackground.getLayoutParams();
            layoutParams.height = (int)value;
            mBackground.setLayoutParams(layoutParams);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(heightAni, widthAni);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view button is hidden as soon as expansion begins, so it cannot start a
                // second expansion.
                findViewById(R.id.btnTapToView).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swipe dismissal is enabled only here, after the card reaches full size.
                AnouncementPopup.this.enableSwipeToDismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        animatorSet.start();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_p_anouncement);

        TextView txtSubject = findViewById(R.id.txtSubject);
        // Title and detail are read from fixed Intent extra keys, so the launching code must use
        // the same key strings.
        txtSubject.setText(getIntent().getStringExtra("AnouncementPopup.ANOUNCEMENT_TITLE"));

        TextView txtDetail = findViewById(R.id.txtDetail);
        txtDetail.setText(getIntent().getStringExtra("AnouncementPopup.ANOUNCEMENT_DETAIL"));

        // clip corner
        findViewById(R.id.background).setClipToOutline(true);

        findViewById(R.id.btnTapClose).setOnClickListener(view -> {
            AnouncementPopup.this.finish();
        });

        findViewById(R.id.btnTapToView).setOnClickListener(view -> {
            AnouncementPopup.this.expandToFullScreen();
        });

    }

    /**
     * The width is recomputed on every resume, so returning to the activity after expansion sets
     * the width back to 80% while the height stays expanded. Example: a 1080-pixel-wide screen
     * gives 1080 × 0.8 = 864 pixels after the int cast.
     */
    @Override
    protected void onResume() {

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        View mBackground = findViewById(R.id.background);
        double newWidth = width * 0.8;

        ViewGroup.LayoutParams backgroundParam = mBackground.getLayoutParams();
        backgroundParam.width = (int)newWidth;
        mBackground.setLayoutParams(backgroundParam);

        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
