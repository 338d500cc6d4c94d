// Stand-in, in stubs/, for the crash reporter's breadcrumb source: registers a breadcrumb
// handler.
package breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
