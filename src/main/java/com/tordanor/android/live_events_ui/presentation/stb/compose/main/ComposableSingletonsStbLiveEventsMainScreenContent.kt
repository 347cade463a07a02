package com.tordanor.android.live_events_ui.presentation.stb.compose.main

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Each int key must stay fixed and distinct so that each lambda is matched across recompositions.
 */
@JvmField
val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-259279768, ComposableSingletonsStbLiveEventsMainScreenContentLambda1(0), false)

@JvmField
val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-1098040193, ComposableSingletonsStbLiveEventsMainScreenContentLambda1(1), false)

@JvmField
val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(-1203163873, ComposableSingletonsStbLiveEventsMainScreenContentLambda3, false)

/**
 * lambda_4 uses id 2, so like lambda_2 it composes nothing.
 */
@JvmField
val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(221266168, ComposableSingletonsStbLiveEventsMainScreenContentLambda1(2), false)

@JvmField
val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(-1656728620, ComposableSingletonsStbLiveEventsMainScreenContentLambda1(3), false)
