/*
 * A floating publish badge that plays a looping send animation while a post is going out, then
 * turns into an error or success card with a link to the result. start() plays an intro animation
 * on the icon, then startSend() starts the send loop 300 ms later. showError and showSuccess set
 * state to 1 or 2, cancel the loop, play an animated vector icon and, after 1300 ms, bring in the
 * message row. Every deferred step checks state first, so a result that arrives mid-animation
 * keeps the send loop from starting over it. changeState(0) resets the card for a new publish, and
 * clear() drops the stored data for a succeeded article before the hide animation and the caller's
 * callback.
 */
package com.zalteno.ccoocity.ui.publishserver.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.my.page.PageActivity;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;
import com.zalteno.ccoocity.ui.publishserver.PublishUtils;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.ShowDetailActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;

public class PFloatingViewNew extends BaseFloatingView {

    private LinearLayout mLlPublishPart;
    private LinearLayout mLlPublishStatePart;
    private ImageView mIvPublishSend;
    private ImageView mIvPublishIcon;
    private ImageView mIvPublishError;
    private ImageView mIvPublishSuccess;

    private View iv_publish_img_icon_mark;

    private TextView mTvPublishStateTitle;
    private TextView mTvPublishStateMsg;
    private TextView mTvPublishSeeDetail;

    /**
     * Send loop built in initView. Its children repeat forever, so it only stops when cancel() is
     * called, as the error and success paths do.
     */
    private AnimatorSet mPubAnim;

    /**
     * The sentinel "-1" means no success has been shown yet. showSuccess stores the real id so
     * that clear() knows which stored record and image entries to drop.
     */
    private String mArticleId = "-1";
    /**
     * Bound to the main looper, so posted and delayed steps change views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Values set here: 0 before the intro, 4 once the send loop is scheduled, 1 after an error and
     * 2 after a success. Deferred callbacks read it to decide whether to continue.
     */
    private int state = 0;


    public PFloatingViewNew(Context context) {
        // Any other layout passed in must contain every view id that initView looks up.
        this(context, R.layout.publish_float_new);
    }

    public PFloatingViewNew(Context context, int layoutId) {
        super(context, null);
        // Inflates into this view itself, so the findViewById calls in initView search the new
        // children.
        inflate(context, layoutId, this);
        initView();
    }

    private void initView() {
        mLlPublishPart = findViewById(R.id.ll_publish_part);
        mIvPublishSend = findViewById(R.id.iv_publish_send_image);
        mIvPublishIcon = findViewById(R.id.iv_publish_img_icon);
        mLlPublishStatePart = findViewById(R.id.ll_publish_state_part);
        mIvPublishError = findViewById(R.id.iv_publish_error_image);
        mIvPublishSuccess = findViewById(R.id.iv_publish_success_image);
        iv_publish_img_icon_mark = findViewById(R.id.iv_publish_img_icon_mark);
        mTvPublishStateTitle = findViewById(R.id.tv_publish_state_title);
        mTvPublishStateMsg = findViewById(R.id.tv_publish_state_msg);
        mTvPublishSeeDetail = findViewById(R.id.tv_publish_see_detail);
        mPubAnim = new AnimatorSet();
        // Moves the send image from 100 px below its place to 100 px above it. RESTART jumps back
        // to the start values on each cycle instead of reversing.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(mIvPublishSend, "translationY", 100, 0, -100);
        // -1 is ObjectAnimator.INFINITE, so this child never ends on its own.
        a1.setRepeatCount(-1);
        a1.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(mIvPublishSend, "alpha", 1, 0.5f);
        a2.setRepeatCount(-1);
        a2.setRepeatMode(ObjectAnimator.RESTART);
        mPubAnim.playTogether(a1, a2);
        // Applies 1200 ms to each child, so one sweep and one fade each take 1.2 seconds per
        // cycle.
        mPubAnim.setDuration(1200);
        mPubAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // start() hides the send image, so it only reappears once the loop actually
                // begins.
                mIvPublishSend.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void showError(String title, String msg) {
        super.showError(title, msg);
        // Set at once rather than inside the posted block, so the intro end callback and startSend
        // see the error and stop.
        state = 1;
        // The view changes are queued on the main looper and run later, not inline. On the main
        // thread, the message text and click handler below are therefore set before this block
        // runs.
        handler.post(() -> {
            mLlPublishPart.setBackgroundResource(R.drawable.shape_publish_error);
            mIvPublishIcon.setVisibility(View.GONE);
            iv_publish_img_icon_mark.setVisibility(View.GONE);
            mIvPublishSend.clearAnimation();
            mIvPublishSend.setVisibility(View.GONE);
            // Without this cancel the infinite send loop would keep running behind the error icon.
            mPubAnim.cancel();
            mIvPublishError.setVisibility(View.VISIBLE);
            // create returns a new drawable each time, so the vector animation plays from its
            // start.
            AnimatedVectorDrawableCompat avd = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.publish_error);
            mIvPublishError.setImageDrawable(avd);
            avd.start();
            mTvPublishStateTitle.setText(title);
            // Brings in the message row after a 1300 ms delay.
            startAnimState();
        });
        try {
            // Strips a fixed phrase from the message. Any exception, such as one from a null msg,
            // is printed and msg is left as it was.
            msg = msg.replaceAll("禁止操作，如有疑问请联系管理员~", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Replaces a second fixed phrase with a comma.
            msg = msg.replaceAll("（每天最多20条）", ",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvPublishStateMsg.setText(msg);
        mTvPublishSeeDetail.setText("立即查看");
        mTvPublishSeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When that page is already in front, it is notified through an EventBus string
                // event and no new activity is started.
                if (isTopActivity("com.zalteno.ccoocity.ui.my.page.PageActivity")) {
                    EventBus.getDefault().post("PUBLISH_ERROR");
                } else {
                    Intent intent = new Intent(getContext(), PageActivity.class);
                    intent.putExtra("FROM", "FABU");
                    intent.putExtra("TYPE", "ERROR");
                    // The notice is made with the application's context, which has no task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                // Hides the badge whichever branch ran.
                FloatingViewManager.get().hidden();
            }
        });
    }

    /**
     * Looks only at the first running task returned by getRunningTasks(1) and checks whether its
     * top activity's class name contains the given string. For example, passing the full
     * PageActivity name gives true when that page is in front.
     */
    private boolean isTopActivity(String activityName) {
        boolean isTop = false;
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        String cmpNameTemp = taskInfo.get(0).topActivity.getClassName();
        if (cmpNameTemp.contains(activityName)) {
            isTop = true;
        }
        return isTop;
    }

    @Override
    protected void showSuccess(String title, String msg, final String articleID, final String topicID, final int articleType) {
        super.showSuccess(title, msg, articleID, topicID, articleType);
        // Set before the posted block for the same reason as in showError: pending intro and send
        // callbacks must see the result.
        state = 2;
        mArticleId = articleID;
        // Drops every pending image entry whose text contains this article id. Removing through
        // the iterator avoids the ConcurrentModificationException that a remove during a for-each
        // loop would throw.
        if (PublishUtils.mPublishImageList.size() > 0) {
            for (Iterator<String> it = PublishUtils.mPublishImageList.iterator(); it.hasNext(); ) {
                if (it.next().contains(mArticleId)) {
                    it.remove();
                }
            }
        }
        handler.post(() -> {
            mLlPublishPart.setBackgroundResource(R.drawable.shape_publish_success);
            mIvPublishIcon.setVisibility(View.GONE);
            iv_publish_img_icon_mark.setVisibility(View.GONE);
            mIvPublishSend.clearAnimation();
            // Stops the infinite send loop before the success icon appears.
            mPubAnim.cancel();
            mIvPublishSend.setVisibility(View.GONE);
            mIvPublishSuccess.setVisibility(View.VISIBLE);
            AnimatedVectorDrawableCompat avd = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.publish_success);
            mIvPublishSuccess.setImageDrawable(avd);
            avd.start();
            startAnimState();
        });
        try {
            // Strips two fixed strings from the title. If this fails, the title is shown
            // unchanged.
            title = title.replaceAll("管理员", "");
            title = title.replaceAll("~", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvPublishStateTitle.setText(title);
        // An empty or null message hides the line. Otherwise the line is made visible again, since
        // an earlier result may have hidden it.
        if (TextUtils.isEmpty(msg)) {
            mTvPublishStateMsg.setVisibility(View.GONE);
        } else {
            mTvPublishStateMsg.setVisibility(View.VISIBLE);
            mTvPublishStateMsg.setText(msg);
        }
        mTvPublishSeeDetail.setText("查看详情");
        mTvPublishSeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before deletePublishDBModel runs at the end of this handler, because types
                // 0 and 1 need its flag.
                PublishDBModel publishModel = PublishDBModel.getPublishModelByID(articleID);
                // articleType picks the screen to open. 0 and 1 open BbsTieInformation with the
                // FABU_TIAOZHUAN and isWenShi extras, 2 opens TiebaInformationActivity, and 3
                // opens ShowDetailActivity with the id as a string. 4 and 5 open the same screens
                // as 1 and 2 but without FABU_TIAOZHUAN. Any other type opens nothing yet still
                // runs the cleanup below.
                switch (articleType) {
                    case 0:
                    case 1:
                        Intent intent = new Intent(getContext(), BbsTieInformation.class);
                        intent.putExtra("FABU_TIAOZHUAN", true);
                        // topicID must parse as a decimal int here, otherwise Integer.parseInt
                        // throws NumberFormatException.
                        intent.putExtra("id", Integer.parseInt(topicID));
                        if (publishModel != null) {
                            intent.putExtra("isWenShi", publishModel.isFromWenShiBan());
                        } else {
                            // Falls back to false when no stored record exists for the article.
                            intent.putExtra("isWenShi", false);
                        }
                        intent.putExtra("isAdd", 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getContext(), TiebaInformationActivity.class);
                        intent2.putExtra("FABU_TIAOZHUAN", true);
                        intent2.putExtra("ID", Integer.parseInt(topicID));
                        intent2.putExtra("isAdd", 1);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getContext(), ShowDetailActivity.class);
                        intent3.putExtra("id", topicID);
                        intent3.putExtra("FABU_TIAOZHUAN", true);
                        intent3.putExtra("isAdd", 1);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(getContext(), BbsTieInformation.class);
                        intent4.putExtra("id", Integer.parseInt(topicID));
                        intent4.putExtra("isAdd", 1);
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent4);
                        break;
                    case 5:
                        Intent intent5 = new Intent(getContext(), TiebaInformationActivity.class);
                        intent5.putExtra("ID", Integer.parseInt(topicID));
                        intent5.putExtra("isAdd", 1);
                        intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent5);
                        break;
                }
                // Runs after any navigation: deletes the stored record, posts the event and hides
                // the badge.
                PublishDBModel.deletePublishDBModel(articleID);
                EventBus.getDefault().post("PU_SUCCESS"); // 发送通知
                FloatingViewManager.get().hidden();
            }
        });
    }

    @Override
    protected void start() {
        super.start();
        // A result is already on screen, so this only keeps the send image hidden and leaves the
        // result card as it is.
        if (state == 1 || state == 2) {
            mIvPublishSend.clearAnimation();
            mIvPublishSend.setVisibility(View.GONE);
        } else {
            // No result yet: resets the card to the start background, with the icon keeping its
            // layout space but not drawn.
            mLlPublishPart.setVisibility(View.VISIBLE);
            mLlPublishPart.setBackgroundResource(R.drawable.shape_publish_start_bg);
            mIvPublishIcon.setVisibility(View.INVISIBLE);
            iv_publish_img_icon_mark.setVisibility(View.GONE);
            // The first start plays the icon's intro animation before the send loop.
            if (state == 0) {
                mIvPublishSend.setVisibility(View.GONE);
                handler.post(() -> {
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_publish_show);
                    mIvPublishIcon.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mIvPublishIcon.setVisibility(View.VISIBLE);
                            iv_publish_img_icon_mark.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvPublishIcon.clearAnimation();
                            mIvPublishSend.clearAnimation();
                            // A result that arrived during the intro takes precedence, and the
                            // send loop is not scheduled.
                            if (state == 1 || state == 2) {
                                return;
                            }
                            startSend();
                            // After this, a repeated start() skips the intro and goes straight to
                            // startSend.
                            state = 4;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                });
            } else {
                // Any other state, such as 4 on a repeated start, shows the icon at once and
                // restarts the send loop without the intro.
                mIvPublishIcon.setVisibility(View.VISIBLE);
                iv_publish_img_icon_mark.setVisibility(View.VISIBLE);
                mIvPublishSend.clearAnimation();
                startSend();
            }
        }
    }

    private void startSend() {
        // Waits 300 ms before starting the loop.
        handler.postDelayed(() -> {
            // A result shown during the delay must not be covered by the send loop.
            if (state == 1 || state == 2) {
                return;
            }
            mPubAnim.start();
        }, 300);
    }

    @Override
    public int currentState() {
        return state;
    }

    @Override
    protected void changeState(int state) {
        // Every state is passed to the base class, but only 0 is handled here. The parameter
        // shadows the field, hence this.state.
        super.changeState(state);
        if (state == 0) {
            // Hides the error, success and message parts, resets the state and replays start()
            // from the intro.
            mIvPublishError.setVisibility(View.GONE);
            mIvPublishSuccess.setVisibility(View.GONE);
            mLlPublishStatePart.setVisibility(View.GONE);
            this.state = state;
            start();
        }
    }

    private void startAnimState() {
        // Runs 1300 ms after the result icon starts.
        handler.postDelayed(() -> {
            // INVISIBLE keeps the row's space in the layout while the card animates. The row
            // becomes visible when the animation starts.
            mLlPublishStatePart.setVisibility(View.INVISIBLE);
            final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_publish_state_show);
            mLlPublishPart.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mLlPublishStatePart.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLlPublishPart.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }, 1300);
    }

    @Override
    protected void clear(final ClearListener clearListener) {
        super.clear(clearListener);
        // Only after a success has stored a real id: deletes its stored record and image entries
        // and posts PU_SUCCESS, the same cleanup the success tap performs.
        if (!mArticleId.equals("-1")) {
            PublishDBModel.deletePublishDBModel(mArticleId);
            if (PublishUtils.mPublishImageList.size() > 0) {
                for (Iterator<String> it = PublishUtils.mPublishImageList.iterator(); it.hasNext(); ) {
                    if (it.next().contains(mArticleId)) {
                        it.remove();
                    }
                }
            }
            EventBus.getDefault().post("PU_SUCCESS"); // 发送通知
        }
        // Plays the hide animation on the main looper and calls onFinish only when it ends, so the
        // caller's next step waits for the animation.
        handler.post(() -> {
            final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.tra_anim_hide);
            mLlPublishPart.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLlPublishPart.clearAnimation();
                    clearListener.onFinish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });
    }

    @Override
    public void showUploadImage(String articleID) {
        // For each entry containing articleID, loads the segment after the first "--" as a
        // circular image into the icon; for example "a7--img9" gives "img9". Each match issues its
        // own load into the same icon. When there are entries but none match, the icon keeps its
        // current image.
        if (PublishUtils.mPublishImageList.size() > 0) {
            for (String str : PublishUtils.mPublishImageList) {
                if (str.contains(articleID)) {
                    String imageID = str.split("--")[1];
                    ImageLoad.loadCircleImgError(mIvPublishIcon, imageID);
                }
            }
        } else {
            // With no pending entries at all, the icon falls back to a bundled drawable.
            mIvPublishIcon.setImageResource(R.drawable.ic_publish_yun);
        }
    }
}
