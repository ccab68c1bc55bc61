/*
 * One row model for the search list. A header row carries a type and the rows nested under it, and
 * an item row carries one MediaItem. expanded is the only mutable state, and the list toggles it.
 */
package app.library.model;

import java.util.List;

/**
 * A row of the search list: a section header (with its children) or one matching item.
 */
public class SearchResult {

    private final boolean header;
    private final int type;
    private final MediaItem item;
    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show here.
     */
    private final List<SearchResult> children;
    /**
     * Starts false and changes only through setExpanded.
     */
    private boolean expanded;

    public SearchResult(boolean header, int type, MediaItem item, List<SearchResult> children) {
        this.header = header;
        this.type = type;
        this.item = item;
        this.children = children;
    }

    public boolean isHeader() {
        return header;
    }

    public int getType() {
        return type;
    }

    public MediaItem getItem() {
        return item;
    }

    public List<SearchResult> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
