package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.ContentResponseMixed
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.rows.mixedDeserialize
import com.tordanor.android.data_net.rows.transform
import com.tordanor.android.data_net.vods.OnDemandCategoryResponse
import com.tordanor.android.data_net.vods.transformToMovieCategory
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.repository.gateways.net.ApiGet

// Part of the ApiGetImpl class: the suspend calls that load main screen rows,
// mixed row content, movie categories and movie pages, with their shared error mapping.
// Members used here that are declared in other parts of the class:
//   private fun <T> createRequestErrorResult(response: Response<PayloadContainerResponse<T>>): RequestStatus.ERROR
//   private fun dropSlashIfNeed(path: String): String
//   fun formBasePagingQueryMap(page: Int?, count: Int?, String?, String?, Int?, isServerPaging: Boolean): Map<String, String>
//   private suspend fun getMoviesFromGlobalSearch(searchString: String): DataResult<Content<Movie>>
class ApiGetImpl(
    private val coreSystemProvider: SystemProvider,
    val api: Api
) : ApiGet {

    override suspend fun getMainScreenRowsData(page: Int, count: Int): DataResult<Content<CustomData>> {
        // The three nulls fill the optional paging arguments, and server paging is on here but off
        // for mixed rows.
        val response = api.getMainScreenRows(formBasePagingQueryMap(page, count, null, null, null, true))
        if (response.isSuccessful &&
            response.body() is PayloadContainerResponse<*> &&
            (response.body() as PayloadContainerResponse<*>).status == STATUS_OK
        ) {
            // A null payload still yields SUCCESS with null content.
            return DataResult(
                RequestStatus.SUCCESS,
                ((response.body() as PayloadContainerResponse<*>).payload as ContentResponse?)?.transform() as Content<CustomData>?
            )
        } else {
            // Inside run, message, code and isSuccessful refer to the raw HTTP response, not to
            // the parsed body.
            response.raw().run {
                // On an HTTP success whose status is not OK, the body itself carries the error;
                // otherwise the error container is read from the error body.
                val responseError = if (isSuccessful &&
                    (response.body() as PayloadContainerResponse<*>?)?.status != STATUS_OK
                ) {
                    (response.body() as PayloadContainerResponse<*>?)
                } else {
                    try {
                        val itemType = object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type
                        // Reading the error body consumes its stream. Gson returns null when the
                        // body is null.
                        Gson().fromJson<PayloadContainerResponse<ContentResponse>>(response.errorBody()?.string(), itemType)
                    } catch (ex: Exception) {
                        // Any parse failure leaves the error codes null instead of throwing, so
                        // the caller still gets an ERROR result.
                        null
                    }
                }
                // Falls back to parsing the error body again when no error response is available
                val internalError = responseError ?: try {
                    val itemType = object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>>(response.errorBody()?.string(), itemType)
                } catch (ex: Exception) {
                    null
                }
                // The HTTP status code is passed as text, a null message becomes "", and
                // convertNewType gets both the HTTP code and the server errorCode.
                return DataResult(
                    RequestStatus.ERROR(
                        message ?: "",
                        null,
                        code.toString(),
                        responseError?.errorCode,
                        InternalErrorConvert.convertNewType(code.toString(), internalError?.errorCode)
                    ),
                    null
                )
            }
        }
    }

    override suspend fun getMixedRowContent(rowData: CustomData, model: BaseRequestModel): DataResult<Content<BaseNameEntity>> {
        val response = api.getCustomMixedData(dropSlashIfNeed(rowData.resource), formBasePagingQueryMap(model.page, model.count, isServerPaging = false))

        if (response.isSuccessful &&
            response.body() is PayloadContainerResponse<*> &&
            (response.body() as PayloadContainerResponse<*>).status == STATUS_OK
        ) {
            return DataResult(
                RequestStatus.SUCCESS,
                ((response.body() as PayloadContainerResponse<*>).payload as ContentResponseMixed?)?.mixedDeserialize()
            )
        } else {
            // Same error mapping as getMainScreenRowsData, but the error body is read as mixed
            // content.
            response.raw().run {
                val responseError = if (isSuccessful &&
                    (response.body() as PayloadContainerResponse<*>?)?.status != STATUS_OK
                ) {
                    response.body() as PayloadContainerResponse<*>?
                } else {
                    try {
                        val itemType = object : TypeToken<PayloadContainerResponse<ContentResponseMixed>>() {}.type
                        Gson().fromJson<PayloadContainerResponse<ContentResponseMixed>>(response.errorBody()?.string(), itemType)
                    } catch (ex: Exception) {
                        null
                    }
                }
                // Falls back to parsing the error body again when no error response is available
                val internalError = responseError ?: try {
                    val itemType = object : TypeToken<PayloadContainerResponse<ContentResponseMixed>>() {}.type
                    Gson().fromJson<PayloadContainerResponse<ContentResponseMixed>>(response.errorBody()?.string(), itemType)
                } catch (ex: Exception) {
                    null
                }
                return DataResult(
                    RequestStatus.ERROR(
                        message ?: "",
                        null,
                        code.toString(),
                        responseError?.errorCode,
                        InternalErrorConvert.convertNewType(code.toString(), internalError?.errorCode)
                    ),
                    null
                )
            }
        }
    }

    override suspend fun getMovieCategoryList(): DataResult<List<MovieCategory>> {
        val response = api.getMovieCategories()
        // Retrofit gives a null body for non-2xx responses, so HTTP failures and non-OK statuses
        // both reach createRequestErrorResult.
        if (response.body() != null && response.body() is PayloadContainerResponse<*>) {
            val body = response.body() as PayloadContainerResponse<*>

            if (body.status == STATUS_OK) {
                // A null payload becomes an empty list, so success never carries a null category
                // list.
                val categoryList = (body.payload as MutableList<OnDemandCategoryResponse>?)?.map { it.transformToMovieCategory() } ?: emptyList()
                return DataResult(RequestStatus.SUCCESS, categoryList)
            }
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun getMoviePage(
        page: String,
        count: String,
        categoryId: String,
        searchData: SearchData,
        onlyFavorites: Boolean,
        onlyRecommended: Boolean
    ): DataResult<Content<Movie>> {
        // A non-empty global search replaces the whole paged query, so category, favorites and
        // recommended filters are ignored.
        if (searchData.isGlobalSearch && searchData.searchString.isNullOrEmpty().not())
            return getMoviesFromGlobalSearch(searchData.searchString!!)

        val params = mutableMapOf<String, String>().apply {
            put("page", page)
            put("count", count)
            put("categoryId", categoryId)
            // The q parameter is sent only for a non-empty search string, so "" never filters the
            // page.
            if (searchData.searchString.isNullOrEmpty().not())
                put("q", searchData.searchString!!)
            // Booleans are sent as "true" or "false".
            put("only-favorites", "$onlyFavorites")
            put("only-recommended", "$onlyRecommended")
        }
        SPlog.d("Search", " params $params")

        // Both endpoints take the same parameter map, and the provider decides which one is used.
        val response = if (coreSystemProvider.isApiVersionV3()) {
            api.getMovieList(params)
        } else {
            api.getMovieListV2(params)
        }

        if (response.body() == null || response.body() !is PayloadContainerResponse<*>
            || (response.body() as PayloadContainerResponse<*>).status != STATUS_OK
        ) {
            return DataResult<Content<Movie>>(createRequestErrorResult(response), null)
        } else {
            val movies = ((response.body() as PayloadContainerResponse<*>).payload as ContentResponse?)?.transformToMovies()
            return DataResult(RequestStatus.SUCCESS, movies)
        }
    }

}

/**
 * Status is matched exactly and is case-sensitive, so any other value counts as an error.
 */
const val STATUS_OK: String = "OK"
