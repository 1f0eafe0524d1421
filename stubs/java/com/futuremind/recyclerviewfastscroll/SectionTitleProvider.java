// Stand-in for the unserved futuremind fastscroll library: the interface an adapter implements so
// that FastScroller can show the title of the section under its handle.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
