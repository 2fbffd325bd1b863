/*
 * Lays out up to six image cells in a grid of three equal columns: one larger square for a single
 * image, one row for two or three, and two rows for four to six. All three constructors create six
 * frame children, each holding a full-size image view with a play icon on top. setImages chooses
 * how many cells show, hands the shown image and icon views to a listener, and requests layout.
 * During measure, computeSizes fills the per-cell size arrays from the width given to
 * setAvailableWidth, and onLayout reads the same arrays to place cells left to right, wrapping
 * after the third.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.velbemex.client.R;

import java.util.ArrayList;
import java.util.List;

public class FlowImageLayoutNew extends ViewGroup {

    /**
     * Gaps between cells are in dp and are converted with dpToPx each time a size or position is
     * computed.
     */
    private int verticalSpacing = 2;
    private int horizontalSpacing = 2;
    /**
     * Number of cells shown, 6 by default; computeSizes handles 1 through 6, and onMeasure reports
     * 0x0 for zero or less.
     */
    private int imageCount = 6;
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    /**
     * Per-cell pixel sizes, indexed like the child frames; computeSizes writes them and onMeasure
     * and onLayout both read them, so the two passes agree.
     */
    private int[] childWidths = {0,0,0,0,0,0};
    private int[] childHeights = {0,0,0,0,0,0};
    /**
     * Set by setAvailableWidth; computeSizes takes it as this view's width for every count from 1
     * to 6.
     */
    private int availableWidth = 0;

    private OnImageLayoutFinishListener listener;

    public FlowImageLayoutNew(Context context) {
        super(context);
        addChildViews();
    }


    /**
     * Each case splits the width minus two horizontal gaps into three equal columns with integer
     * division: 1000 px at density 2 with 2 dp gaps gives dpToPx(2)=4 and (1000-8)/3 = 330 px
     * cells. One image is a 660 px square, two or three make a single row 330 high, and four to
     * six make two rows, 330*2+4 = 664 high. Counts outside 1 to 6 leave every field unchanged.
     */
    private void computeSizes(){
        switch (imageCount){
            case 1:
                measuredWidth = availableWidth;
                // Dividing before multiplying makes the single image exactly two column widths,
                // without the gap between them (660, not 664, in the example above).
                childWidths[0]= (measuredWidth - dpToPx(horizontalSpacing)*2)/3*2;
                childHeights[0]=childWidths[0];
                measuredHeight=childHeights[0];
                break;
            case 2:
                measuredWidth = availableWidth;
                childWidths[0] = childWidths[1] =(measuredWidth - dpToPx(horizontalSpacing)*2)/3;
                childHeights[0]  = childWidths[0];
                childHeights[1] = childWidths[1];
                measuredHeight = childHeights[0];
                break;
            case 3:
                measuredWidth = availableWidth;
                childWidths[2] = childWidths[1] = childWidths[0] =(measuredWidth - dpToPx(horizontalSpacing)*2)/3;
                childHeights[0]  = childWidths[0];
                childHeights[1] = childWidths[1];
                childHeights[2] = childWidths[2];
                measuredHeight = childHeights[0];
                break;
            case 4:
                measuredWidth = availableWidth;
                childWidths[3] = childWidths[2] = childWidths[1] = childWidths[0] =(measuredWidth - dpToPx(horizontalSpacing)*2)/3;
                childHeights[0]  = childWidths[0];
                childHeights[1] = childWidths[1];
                childHeights[2] = childWidths[2];
                childHeights[3] = childWidths[3];
                measuredHeight = childHeights[0]*2 + dpToPx(verticalSpacing);
                break;

            case 5:
                measuredWidth = availableWidth;
                childWidths[4] = childWidths[3] = childWidths[2] = childWidths[1] = childWidths[0] =(measuredWidth - dpToPx(horizontalSpacing)*2)/3;
                childHeights[0]  = childWidths[0];
                childHeights[1] = childWidths[1];
                childHeights[2] = childWidths[2];
                childHeights[3] = childWidths[3];
                childHeights[4] = childWidths[4];
                measuredHeight = childHeights[0]*2 + dpToPx(verticalSpacing);
                break;
            case 6:
                measuredWidth = availableWidth;
                childWidths[5] = childWidths[4] = childWidths[3] = childWidths[2] = childWidths[1] = childWidths[0] =(measuredWidth - dpToPx(horizontalSpacing)*2)/3;
                childHeights[0]  = childWidths[0];
                childHeights[1] = childWidths[1];
                childHeights[2] = childWidths[2];
                childHeights[3] = childWidths[3];
                childHeights[4] = childWidths[4];
                childHeights[5] = childWidths[5];
                measuredHeight = childHeights[0]*2 + dpToPx(verticalSpacing);
                break;
        }
    }

    /**
     * Shows the first imageCount frames and sets the rest to GONE, collecting each shown frame's
     * image view (child 0) and play icon (child 1) in index order. The FrameLayout cast and the
     * child indexes depend on the structure built by addChildViews. With imageCount 0, both lists
     * passed to the listener are empty.
     */
    private void updateChildVisibility(){
        List<ImageView> images = new ArrayList<>();
        List<ImageView> playIcons = new ArrayList<>();
        int count = getChildCount();
        for (int i=0 ; i<count; i++){
            FrameLayout view = (FrameLayout) getChildAt(i);
            if(i < imageCount){
                view.setVisibility(VISIBLE);
                ImageView iv = (ImageView) view.getChildAt(0);
                images.add(iv);
                playIcons.add((ImageView) view.getChildAt(1));
            }else{
                view.setVisibility(GONE);
            }
        }
        if (listener!=null)
            listener.onLayoutFinished(images,playIcons);
    }

    private void setOnImageLayoutFinishListener(OnImageLayoutFinishListener listener){
        this.listener = listener;
    }

    /**
     * Builds the six cell frames that the rest of the class indexes: the image view fills its
     * frame and the play icon is added above it at its own wrap size. Each call appends six more
     * frames.
     */
    public void addChildViews(){
        for(int i=0; i< 6; i++) {
            FrameLayout itemLayout = new FrameLayout(this.getContext());
            itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView imageView = new ImageView(this.getContext());
            ImageView playIcon = new ImageView(this.getContext());
            playIcon.setImageDrawable(ContextCompat.getDrawable(getContext().getApplicationContext(), R.drawable.icon_play_video));
            itemLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            itemLayout.addView(playIcon);
            addView(itemLayout);
        }
    }

    /**
     * Places cells from (0,0) using the sizes computed in onMeasure, ignoring the l/t/r/b bounds,
     * so positions are relative to this view. After each cell the cursor moves right by the cell
     * width plus one gap. For four to six images, the cell at index 2 instead sends it to column 0
     * of the next row, so five images put indexes 0 to 2 on top and 3 to 4 below.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int curX = 0;
        int curY = 0;

        for (int index = 0; index < imageCount; index++) {
            View child = getChildAt(index);
            if (child != null && child.getVisibility() != GONE) {

                int cl = curX;
                int ct = curY;
                int cr = cl + childWidths[index];
                int cb = ct + childHeights[index];
                child.layout(cl, ct, cr, cb);

                if(imageCount==2){
                    curX = curX + childWidths[index]+dpToPx(horizontalSpacing);
                }else if(imageCount==3){
                    curX = curX + childWidths[index]+dpToPx(horizontalSpacing);
                }else if(imageCount==4 || imageCount==5 || imageCount==6){
                    // the third image ends the first row
                    if(index==2){
                        curX = 0;
                        // The row step uses the first cell's height, which equals every cell's
                        // height for four to six images.
                        curY=curY+childHeights[0]+dpToPx(verticalSpacing);
                    }else{
                        curX = curX + childWidths[index]+dpToPx(horizontalSpacing);
                    }
                }

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(imageCount<=0){
            setMeasuredDimension(0, 0);
            return;
        }

        // This holds the spec width only until computeSizes, which replaces it with availableWidth
        // when imageCount is between 1 and 6.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);;

        computeSizes();

        // Each shown child is measured exactly at its cell size, the same size onLayout places it
        // with.
        for (int index = 0; index < imageCount && index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(childWidths[index], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeights[index], MeasureSpec.EXACTLY));
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Takes dp; the new gap applies on the next measure and layout pass, which this setter does
     * not request.
     */
    public void setHorizontalSpacing(int hSpacing){
        this.horizontalSpacing =hSpacing;
    }
    public void setVerticalSpacing(int vSpacing){
        this.verticalSpacing=vSpacing;
    }

    /**
     * The listener is replaced on every call and runs synchronously, before the requested layout
     * happens, so it receives the visible views before they are sized.
     */
    public void setImages(int imgCount, OnImageLayoutFinishListener listener){
        setOnImageLayoutFinishListener(listener);
        this.imageCount = imgCount;
        updateChildVisibility();
        requestLayout();
    }

    public FlowImageLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChildViews();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 2 dp at density 1.5 is 3.0 +
     * 0.5 = 3.5, giving 3, and at density 2.75 it is 5.5 + 0.5 = 6.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Must be called before the first measure, because every cell size derives from this width.
     */
    public void setAvailableWidth(int width,int height){
        this.availableWidth = width;
    }

    public FlowImageLayoutNew(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        addChildViews();
    }

    /**
     * Receives the shown image views and their play icons, both in cell order, each time setImages
     * runs.
     */
    public interface OnImageLayoutFinishListener{
        void onLayoutFinished(List<ImageView> images, List<ImageView> playIcons);
    }

}
