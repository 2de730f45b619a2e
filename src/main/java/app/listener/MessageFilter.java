/*
 * A single check that decides whether a message context is accepted.
 */
package app.listener;

import app.model.MessageContext;

public interface MessageFilter {
    boolean accept(MessageContext context);
}
