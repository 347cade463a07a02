/*
 * Keeps, for each listed app id, an array of pid strings, and answers whether a pid is listed for
 * an app.
 */
package com.tordanor.android.base_core

/* key is a app id value is a exception pid
   if value of map is null pid should not be in black list
*/
object PidBlackList {
    /**
     * Keys are app ids. Values are searched one by one by contains, so the order of entries does
     * not matter.
     */
    private val blackMap = HashMap<String, Array<String>>()

    /**
     * Runs once, the first time the object is used. No method adds or removes entries later, so
     * any change to the lists means editing this block.
     */
    init {
        blackMap["com.norago.android"] = arrayOf("455", "836", "446")
        blackMap["com.stblauncher.android"] = arrayOf("455", "836", "446")
        blackMap["com.stblauncher.android.debug"] = arrayOf("455", "836", "446")
        blackMap["com.xplay.android"] = arrayOf("455", "836", "446", "212", "255")
        blackMap["com.vivoplay.android"] = arrayOf("455", "836", "446", "212")
        blackMap["com.daxtvgo.android"] = arrayOf("455", "836", "446", "255")
        blackMap["com.sattvgo.android"] = arrayOf("455", "836", "446", "255")
        blackMap["com.xplay.android"] = arrayOf(
            "101",
            "298",
            "337",
            "731",
            "111",
            "301",
            "338",
            "836",
            "122",
            "304",
            "382",
            "837",
            "138",
            "307",
            "389",
            "146",
            "311",
            "390",
            "179",
            "313",
            "411",
            "201",
            "314",
            "414",
            "205",
            "317",
            "416",
            "206",
            "320",
            "425",
            "209",
            "321",
            "430",
            "212",
            "322",
            "446",
            "213",
            "323",
            "453",
            "214",
            "324",
            "455",
            "222",
            "326",
            "462",
            "255",
            "327",
            "465",
            "265",
            "329",
            "466",
            "266",
            "330",
            "479",
            "268",
            "331",
            "492",
            "270",
            "332",
            "515",
            "277",
            "334",
            "612",
            "284",
            "335",
            "642",
            "286",
            "336",
            "656"
        )
    }

    /**
     * Matching is exact string equality on both the app id and the pid, so "0455" does not match
     * "455". An app id with no entry always gives false.
     */
    fun isPidInBlackList(appId: String, pid: String): Boolean {
        val blackListInCheck: Array<String>? = blackMap[appId]
        return blackListInCheck?.contains(pid) ?: false
    }
}
