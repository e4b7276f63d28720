/*
 * Every callback body here is empty.
 */
package d.c.b.a.a;

/**
 * Stand-in for the ad service's listener; ad services are not rebuilt here. a() reports a loaded
 * ad, a(int) a failed request with its error code; d() is not called by the stand-in.
 */
public class b_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }
}
