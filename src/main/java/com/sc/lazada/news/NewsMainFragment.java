package com.sc.lazada.news;

import com.sc.lazada.common.ui.view.NoContentFragment;

/**
 * News tab (Router tab "fragment_news", registered only where the news_state config turns it on).
 * No news feed ships with this app, so the tab shows the no-content page.
 */
public class NewsMainFragment extends NoContentFragment {
}
