/*
 * Value object for an action awaiting the user. The three-argument constructor reuses the type as
 * the id, so two actions of one type share an id and replace each other when stored by id.
 */
package net.quaritor.mobicontrol.pendingaction;

/**
 * An action waiting for the user. The type picks the worker that carries it out; the id tells
 * actions apart and is the type unless one is given.
 */
public class PendingAction {
    private final String type;
    private final String id;
    private final String title;
    private final String description;

    public PendingAction(final String type, final String title, final String description) {
        this(type, type, title, description);
    }

    public PendingAction(final String type, final String id, final String title, final String description) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public String getId() {
        return id;
    }
}
