package com.tordanor.android.base_core.paging;

import com.tordanor.android.base_core.domain.BaseIdEntity;
import com.tordanor.android.base_core.domain.SourceDataType;
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.StateFlow;

/**
 * A paged list of items: it loads pages as the visible position moves and publishes the list
 * (linkListFlow) and each loaded page (linkPageFlow). Kept in PagingEngine under its identity key.
 */
public interface PagingSource<T extends BaseIdEntity> {

    Integer specialId();

    Class<?> retrieveClass();

    void setInitListener(PagingInitListener<T> pagingInitListener);

    boolean isLastPageLoaded();

    boolean isEmpty();

    String getIdentityKey();

    SourceDataType getDataType();

    Map<String, String> getAdditionalKeys();

    List<T> getDataList();

    int getPageSize();

    int getLastIndex();

    void setPagingEventListener(PagingSourceImpl.PagingEventListener<T> pagingEventListener);

    void stopAndClear();

    void loadPageIfNeed(int position);

    StateFlow<List<T>> linkPageFlow();

    StateFlow<List<T>> linkListFlow();

    void doInit(InitPagingParams initPagingParams);

    void initByDataList(List<? extends T> dataList);
}
