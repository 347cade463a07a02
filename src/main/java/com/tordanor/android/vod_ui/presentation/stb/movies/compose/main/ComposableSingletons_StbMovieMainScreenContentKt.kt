/*
 * Holds six composable lambdas created once at file level and shared. Five of them reuse one
 * six-argument lambda class, told apart by an integer id. The sixth uses a separate eight-argument
 * class.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.main

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Through the classId dispatch, ids 0, 2 and 3 draw nothing, id 1 draws StbVodPreviewContent and
 * id 4 draws StbRowsBasePreviewItem.
 */
val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-1007508413, ComposableSingletons_StbMovieMainScreenContentKt_lambda_1_1(0), false)
val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(1665604879, ComposableSingletons_StbMovieMainScreenContentKt_lambda_1_1(1), false)
val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(-483274790, ComposableSingletons_StbMovieMainScreenContentKt_lambda_1_1(2), false)
/**
 * This lambda draws nothing and only checks whether it may skip.
 */
val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(-591458182, ComposableSingletons_StbMovieMainScreenContentKt_lambda_4_1(), false)
val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(-512493357, ComposableSingletons_StbMovieMainScreenContentKt_lambda_1_1(3), false)
val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(978835887, ComposableSingletons_StbMovieMainScreenContentKt_lambda_1_1(4), false)
