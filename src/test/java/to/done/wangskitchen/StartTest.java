package to.done.wangskitchen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import to.done.wangskitchen.activities.OutletActivity;

import static org.junit.Assert.assertTrue;

/**
 * The program's start (README): the stand-in server, then DoneApp and the launcher activity in
 * Robolectric with native graphics. Once the outlets have arrived it prints the texts on the
 * screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class StartTest extends StandInServerTest {

    @Test
    public void startListsTheStandInsOutlets() throws Exception {
        final OutletActivity activity = Robolectric.buildActivity(OutletActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.outlet_grid);
        final TextView title = (TextView) activity.findViewById(R.id.toolbar_title);
        // Outlets arrive through Volley on the main looper, which waitUntil idles while polling;
        // both the grid count and the title must hold within ten seconds, or the test fails.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 2
                && "Select outlet".equals(title.getText().toString()));
        View root = activity.getWindow().getDecorView();
        // 800 by 1520 pixels is the configured 400dp by 760dp at xhdpi's density of 2. Measuring
        // and laying out by hand gives every view a size before texts are read or drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1520, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 1520);

        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        System.out.println("Texts on the screen:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue(texts.contains("Bandra West"));
        assertTrue(texts.contains("Koregaon Park"));
        assertTrue(texts.contains("Select outlet"));

        // The bitmap matches the laid-out size, so the whole window lands on it. PNG is lossless,
        // so the quality of 100 has no effect.
        Bitmap screen = Bitmap.createBitmap(800, 1520, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks parents before children. A view that isn't VISIBLE is skipped along with its whole
     * subtree, and a TextView with empty text adds nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
