package com.selnetix.zdxm.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Chat tab page for MainActivity.addChatFragment(); the app has no chat, so the page is empty.
 */
public class ChatFragment extends Fragment {
}
