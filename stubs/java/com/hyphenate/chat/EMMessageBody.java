// Stand-in for the Hyphenate IM SDK (not to be had): the body of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
