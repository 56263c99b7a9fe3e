/*
 * Runs MainActivity under Robolectric as a single JUnit test that reads commands from standard
 * input, one per line, and calls the public MainActivity method each one names. main starts that
 * test through JUnitCore so the class runs as a program, and exits with 0 only when the test
 * passes. Each command is split into words and matched to a method by name and argument count. Its
 * words are converted by parameter type, the method is invoked, and the main looper is idled
 * afterwards. A bad line is reported and the loop goes on until end of input.
 */
package com.pelvavik.huanjianxunxian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * The start, playing the Unity engine's part: launches MainActivity under Robolectric, then reads
 * lines such as "AddLocMsg 7 20261216 9 30 Title Text" and calls that method of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnityHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Log output goes to stdout, including messages to the game under tag Unity, so replies
        // appear next to printed results.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main thread during setup before the first command is read.
        shadowOf(Looper.getMainLooper()).idle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // An empty line splits to one empty word, so it looks for a method named "" with no
            // arguments and is reported as missing.
            String[] words = line.trim().split(" +");
            Method method = find(words[0], words.length - 1);
            if (method == null) {
                System.out.println("MainActivity has no public method " + words[0] + " taking " + (words.length - 1) + " arguments");
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            try {
                for (int i = 0; i < types.length; i++) {
                    String word = words[i + 1];
                    // Boolean.valueOf gives false for any word but true in any letter case, and
                    // Integer.valueOf throws on a non-number, which is caught below; any other
                    // parameter type gets the word itself.
                    values[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == boolean.class ? Boolean.valueOf(word) : word;
                }
                Object result = method.invoke(activity, values);
                shadowOf(Looper.getMainLooper()).idle();
                if (method.getReturnType() != void.class) {
                    System.out.println(result);
                }
            } catch (Exception e) {
                // An exception thrown by the method itself arrives wrapped in
                // InvocationTargetException.
                System.out.println(words[0] + " failed: " + e);
            }
        }
    }

    private static Method find(String name, int arguments) {
        for (Method method : MainActivity.class.getMethods()) {
            // getMethods also lists inherited public methods, and the declaring-class check leaves
            // only those MainActivity declares; among overloads with the same count, the first one
            // listed wins.
            if (method.getDeclaringClass() == MainActivity.class && method.getName().equals(name)
                    && method.getParameterCount() == arguments) {
                return method;
            }
        }
        return null;
    }
}
