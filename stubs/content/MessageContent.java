// Stand-in for the chat SDK (IM Plus, vendor code not available): one part of a rich message.
package content;

public interface MessageContent {
}
