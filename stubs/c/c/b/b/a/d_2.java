package c.c.b.b.a;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the ads library's AdRequest: the test devices that its builder names. */
public class d_2 {
    public final Set<String> testDevices;

    public d_2(a_2 builder, Object extras) {
        testDevices = new HashSet<>(builder.testDevices);
    }

    public static class a_2 {
        public final Set<String> testDevices = new HashSet<>();

        public a_2 a(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }
    }
}
