package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the video library's VideoPlayerView (chuangyuan.ycj.videolibrary.widget), the view
 * a ManualPlayer plays into. No frames are decoded here: the view shows the preview image until
 * playback starts, then a black surface; a play button while not playing; the title along the top;
 * and the fullscreen button (id exo_video_fullscreen, the library's id in the app's resources)
 * that the screens look up and style.
 */
public class VideoPlayerView extends FrameLayout {
    private final ImageView mPreviewImage;
    private final ImageView mPlayButton;
    private final TextView mTitleView;
    private final ImageButton mExoFullscreen;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int mButtonSize = dp(40);

        mPreviewImage = new ImageView(context);
        mPreviewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPreviewImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine(true);
        mTitleView.setPadding(dp(12), dp(8), dp(12), dp(8));
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mPlayButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mExoFullscreen = new ImageButton(context);
        mExoFullscreen.setId(com.r747223875.nfu.R.id.exo_video_fullscreen);
        mExoFullscreen.setBackgroundColor(Color.TRANSPARENT);
        mExoFullscreen.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mExoFullscreen.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mExoFullscreen, new LayoutParams(mButtonSize, mButtonSize, Gravity.BOTTOM | Gravity.END));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ImageView getPreviewImage() {
        return mPreviewImage;
    }

    public ImageButton getExoFullscreen() {
        return mExoFullscreen;
    }

    /**
     * The title and the playing state, as the player sets them.
     */
    public void showState(String title, boolean playing) {
        mTitleView.setText(title);
        mTitleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        mPlayButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        if (playing) {
            mPreviewImage.setVisibility(View.GONE);
        }
    }

    /**
     * Back to the preview image, as before the first start.
     */
    public void showPreview() {
        mPreviewImage.setVisibility(View.VISIBLE);
        mPlayButton.setVisibility(View.VISIBLE);
    }

    public void setOnPlayClickListener(View.OnClickListener listener) {
        mPlayButton.setOnClickListener(listener);
    }
}
