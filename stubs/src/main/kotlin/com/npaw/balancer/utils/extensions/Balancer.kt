// Stand-in for com.npaw:plugin (not served here): the balancer of a plugin.
package com.npaw.balancer.utils.extensions

import com.npaw.balancer.Balancer
import com.npaw.balancer.NPAWBalancer

val NPAWBalancer.balancer: Balancer
    get() = balancerInstance
