// Stand-in for Baidu search's IndoorRouteResult (the stand-in plans riding routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
