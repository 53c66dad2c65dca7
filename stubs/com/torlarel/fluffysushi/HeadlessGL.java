package com.torlarel.fluffysushi;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Renderer stand-in (stubs/) for machines without a GPU: a GL20 that draws nothing. glGen* and
 * glCreate* hand out increasing ids, shader compile and program link report success, every other
 * query reads 0, and the rest return their type's default. Set it as Gdx.gl and Gdx.gl20 before a
 * headless libGDX application starts the scene.
 */
public final class HeadlessGL {

    private HeadlessGL() {
    }

    public static GL20 create() {
        final int[] lastId = {0};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (method.getDeclaringClass() == Object.class) {
                        return name.equals("equals") ? proxy == args[0]
                                : name.equals("hashCode") ? System.identityHashCode(proxy) : "HeadlessGL";
                    }
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (type == int.class) return ++lastId[0];
                        IntBuffer ids = (IntBuffer) args[1];
                        for (int i = 0; i < (int) args[0]; i++) ids.put(ids.position() + i, ++lastId[0]);
                        return null;
                    }
                    if (name.startsWith("glGet") && args != null && args.length > 1
                            && args[args.length - 2] instanceof Integer && args[args.length - 1] instanceof IntBuffer) {
                        int query = (int) args[args.length - 2];
                        IntBuffer result = (IntBuffer) args[args.length - 1];
                        boolean success = query == GL20.GL_COMPILE_STATUS || query == GL20.GL_LINK_STATUS;
                        result.put(result.position(), success ? 1 : 0);
                        return null;
                    }
                    // glGetError ends here and reads 0 (GL_NO_ERROR), so unlike a real context
                    // this GL never reports an error.
                    if (type == int.class) return 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == long.class) return 0L;
                    if (type == String.class) return "";
                    return null;
                });
    }
}
