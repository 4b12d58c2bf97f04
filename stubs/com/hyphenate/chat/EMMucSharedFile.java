package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMMucSharedFile (com.hyphenate.chat): a file shared in a group. The
 * app only names the type in its group listener; no files are shared here.
 */
public class EMMucSharedFile {
}
