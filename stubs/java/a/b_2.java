// Stand-in for the encoder's callback: a() done, b() failed, a(fraction) progress 0..1.
package a;

public interface b_2 {

    void a();

    void b();

    void a(float progress);
}
