// Stand-in, in stubs/, for the crash reporter's breadcrumb source: registers a breadcrumb
// handler.
package b5;

public interface b_2 {
    void a(a_2 handler);
}
