/*
 * Part of the phone's stand-in (see Dispositivo): Robolectric's device builds the drawables that
 * resources name by class (the ProgressDialog's spinner, AnimationScaleListDrawable) with the
 * class loader of the Resources, which AppCompat's wrapped Resources leave at the JVM's; that one
 * holds a second, plain copy of android-all. Here they come from the device's own classes, as on
 * a phone. Registered in robolectric.properties.
 */
package lorverio.cuandopasa.stubs;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;
import android.view.InflateException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class ShadowDrawableInflater {

	@Implementation
	protected Drawable inflateFromClass(String className) {
		try {
			return Class.forName(className, true, ShadowDrawableInflater.class.getClassLoader())
					.asSubclass(Drawable.class).getConstructor().newInstance();
		} catch (Exception e) {
			throw new InflateException("Class not a Drawable: " + className, e);
		}
	}
}
