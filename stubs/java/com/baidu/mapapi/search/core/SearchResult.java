// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which the registry does not serve
// and which asks an outside service: what every answer carries: its error,
// NO_ERROR unless the run or test that hands the answer in says otherwise.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
