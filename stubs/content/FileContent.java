// Stand-in for the chat SDK (IM Plus, vendor code not available): a file part.
package content;

public class FileContent extends TransferContent {
}
