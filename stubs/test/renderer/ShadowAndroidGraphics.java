package renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for libGDX's renderer, as Robolectric has no EGL: on the first resume it creates the
 * game with a GL that draws nothing, as the renderer thread would.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	boolean created;

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void onResumeGLSurfaceView() {
		if (created)
			return;
		created = true;
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			if (name.matches("glGet(Shader|Program)iv") && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS))
				((IntBuffer) args[2]).put(0, 1);
			if (type == String.class)
				return "";
			if (type == boolean.class)
				return false;
			return type == int.class ? (Object) (name.startsWith("glCreate") ? 1 : 0) : null;
		});
		Gdx.app.getApplicationListener().create();
		Gdx.app.getApplicationListener().resize(480, 800);
	}
}
