package to.done.lib.ui.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of grey circle outlines, one per page of the ViewPager, with a filled grey dot that
 * follows the pager as it scrolls.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A 3 dp radius and a 1 dp stroke; e.g. density 2 gives 6 px and 2 px.
        radius = 3 * density;
        paint.setColor(0xFF757575);
        paint.setStrokeWidth(density);
    }

    /**
     * Shows a dot per page of the pager and follows its scrolling.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // This adds a listener on the pager rather than replacing one.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        // With no pager or no adapter yet, the count is 0 and onDraw draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the scroll and positionOffset lies in [0, 1), so the
        // dot slides between circles; e.g. 1 and 0.5 put it halfway between the second and the
        // third.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    /**
     * The dot is placed by onPageScrolled, which also runs for every page change.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 4 radii per page; e.g. 5 pages at a 6 px radius give 120 px, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + getPageCount() * 4 * radius);
        // The diameter plus the stroke, half of which lies outside each edge; the + 1 makes up for
        // the fraction the int cast drops.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + paint.getStrokeWidth()) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Each page gets a cell 4 radii wide, the row centred in the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        float cell = 4 * radius;
        // The centre of the first cell; e.g. width 200, no padding and 5 cells of 24 give (200 -
        // 120) / 2 + 12 = 52.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * cell) / 2 + cell / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Set on every draw, because drawing the dot leaves the shared paint on FILL.
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * cell, y, radius, paint);
        }
        if (count > 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(left + (currentPage + pageOffset) * cell, y, radius, paint);
        }
    }
}
