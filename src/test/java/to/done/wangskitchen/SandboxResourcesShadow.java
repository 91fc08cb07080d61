package to.done.wangskitchen;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;

/**
 * Appcompat 23.2.1 wraps an activity's resources through Resources' old public constructor,
 * which takes the JVM's system class loader; under Robolectric that loader holds android-all
 * outside the sandbox, so framework drawables (a ProgressBar's) fail to load. Drawables are
 * loaded through the sandbox's loader instead, as on a device.
 */
@Implements(Resources.class)
public class SandboxResourcesShadow extends ShadowResources {

    /**
     * The Resources instance this shadow stands for.
     */
    @RealObject
    private Resources resources;

    @Implementation
    protected DrawableInflater getDrawableInflater() {
        // Resources.class here is the sandbox's copy, so its class loader is the sandbox's.
        return new DrawableInflater(resources, Resources.class.getClassLoader());
    }
}
