/*
 * Pager adapter that builds one tutorial page per TutorialData entry, filling its image, title and
 * HTML-stripped text, and leaving fields with empty values at their layout defaults. Images load
 * asynchronously through Universal Image Loader. When loading completes, the image view's height
 * is set so the picture keeps its aspect ratio at screen width minus 12 dp. The continue button,
 * wired to the caller's click listener, is visible only on the last page.
 */
package com.dalmenia.betdroid_lib.adapters;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.TutorialData;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class TutorialViewPagerAdapter extends PagerAdapter{

    private ArrayList<TutorialData> mTutorialDataList;
    private View.OnClickListener mClickListener;


    public TutorialViewPagerAdapter(ArrayList<TutorialData> tutorialDataList, View.OnClickListener clickListener){
        mClickListener = clickListener;
        mTutorialDataList = tutorialDataList;
    }

    @Override
    public int getCount() {
        return mTutorialDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the inflated view itself, as returned by instantiateItem.
        return view.equals(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View item = LayoutInflater.from(container.getContext())
                .inflate(R.layout.tutorial_viewpager_item, container, false);
        final TutorialViewHolder holder = new TutorialViewHolder(item);

        // The position is used directly as a list index, so it must be below getCount.
        TutorialData tutorialData = mTutorialDataList.get(position);
        if(!StringHelper.isEmptyString(tutorialData.getImageUrl())){
            startLoadImageTask(tutorialData.getImageUrl(), holder);
        }
        if(!StringHelper.isEmptyString(tutorialData.getTitle())){
            holder.title.setText(tutorialData.getTitle());
        }
        if(!StringHelper.isEmptyString(tutorialData.getMainText())){
            // fromHtml turns markup into styled text; toString then keeps only the characters, and
            // trim removes surrounding whitespace.
            holder.text.setText(Html.fromHtml(tutorialData.getMainText()).toString().trim());
        }
        InstrumentationCallbacks.setOnClickListenerCalled(holder.buttonContinue, mClickListener);
        // The page is added to the container before being returned, as PagerAdapter expects of
        // instantiateItem.
        container.addView(item, 0);
        // Only the final page shows the button; earlier pages keep it INVISIBLE so the layout does
        // not shift.
        if(position == getCount()-1){
            holder.buttonContinue.setVisibility(View.VISIBLE);
        }else {
            holder.buttonContinue.setVisibility(View.INVISIBLE);
        }
        if(getCount()==0){
            holder.buttonContinue.setVisibility(View.VISIBLE);
        }
        return item;
    }

    private void startLoadImageTask(String url, final TutorialViewHolder holder) {
        ImageLoader.getInstance().displayImage(url, holder.image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingCancelled(final String imageUri, final View view) {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Point displaySize = UiHelper.getScreenSize(view.getContext());
                int screenWidth = displaySize.x;
                float overallPaddingLR = UiHelper.getPixelForDp(view.getContext(), 12.0F);
                // Float arithmetic keeps the aspect ratio. For example, a 1080 px screen with 36
                // px of padding and an 800x600 bitmap gives 1044 * 600 / 800 = 783 px.
                float calculatedHeightForTutorialImage = (screenWidth - overallPaddingLR) * bitmap.getHeight() / bitmap.getWidth();
                ViewGroup.LayoutParams imageLayoutParams = holder.image.getLayoutParams();
                imageLayoutParams.height = (int) calculatedHeightForTutorialImage;
                // The changed height takes effect only after a new layout pass, which
                // requestLayout schedules.
                holder.image.requestLayout();
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
