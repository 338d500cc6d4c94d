// Stand-in, in stubs/, for the crash reporter's breadcrumb handler; no members are called on it.
package breadcrumbs;

public interface BreadcrumbHandler {
}
