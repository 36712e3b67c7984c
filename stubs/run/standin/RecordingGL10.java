/*
 * Stand-in for the device's OpenGL ES 1.0 (GL10), where there is no GL surface (Robolectric).
 * Nothing is rendered: glGenTextures hands out fresh names, and every call is recorded as text
 * (a float buffer as its first twelve numbers) so that a run can read what was drawn.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RecordingGL10 implements InvocationHandler {
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);
	private int nextTexture = 1;

	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getDeclaringClass() == Object.class) {
			if (method.getName().equals("equals"))
				return proxy == args[0];
			return method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "RecordingGL10";
		}
		if (method.getName().equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++)
				names[(Integer) args[2] + i] = nextTexture++;
		}
		StringBuilder call = new StringBuilder(method.getName()).append('(');
		for (int i = 0; args != null && i < args.length; i++) {
			call.append(i > 0 ? ", " : "").append(text(args[i]));
		}
		calls.add(call.append(')').toString());

		// Every query answers false, 0 or null here, so glGetError always reads as no error and
		// glGetString gives null. A device's GL reports its errors and strings.
		Class<?> type = method.getReturnType();
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		if (type == float.class)
			return 0.0f;
		return null;
	}

	private static String text(Object arg) {
		if (arg instanceof int[])
			return Arrays.toString((int[]) arg);
		if (arg instanceof FloatBuffer) {
			FloatBuffer buffer = ((FloatBuffer) arg).duplicate();
			float[] values = new float[Math.min(buffer.remaining(), 12)];
			buffer.get(values);
			return Arrays.toString(values) + (buffer.hasRemaining() ? "..." : "");
		}
		return String.valueOf(arg);
	}
}
