/*
 * Holds canned JSON responses for the paged home rows endpoint, keyed by the full request URL, and
 * exposes them read-only through a single getter. Each value has the envelope shape payload,
 * errorCode, message and status. The payload is a page with a content list of row descriptors plus
 * the paging fields totalElements, totalPages, number, size, first and last. The two entries
 * together form one complete paged sequence of home rows. Anything that consumes the map can walk
 * page 0 and then page 1 and stop when last is true.
 */
package com.tordanor.android.data_net

/**
 * Returns the same private map instance on every call. Callers get a read-only Map view and cannot
 * add or replace entries through it. Lookups by key are exact string matches, so a request URL
 * only resolves if its host, path and query string match character for character. That includes
 * parameter order: count=7&page=0 finds the first entry, but page=0&count=7 finds nothing and get
 * returns null.
 */
fun getMocksMap(): Map<String, String> = mocksMap

/**
 * Each Pair maps a request URL to a raw JSON string, and mapOf keeps the last value if a URL
 * appears twice. The paging fields agree across both pages. Each page holds seven rows (size 7),
 * and totalElements 14 with totalPages 2 gives 14 / 7 = 2 pages. Page 0 has ids 1 to 7 with number
 * 0, first true and last false. Page 1 has ids 8 to 14 with number 1, first false and last true.
 * Every row carries id, title, description, contentType, resource, paged and style, and some also
 * carry refreshable. Style gives posterSize S, M or L, posterOrientation, and a background that is
 * either UNSET or a LINEAR GRADIENT with an angle and color/percentage stops.
 */
private val mocksMap = mapOf(
        Pair("https://998.streaming.example/wbs/api/v3/appearance/modules/home/rows?count=7&page=0",
                "{\n" +
                        "    \"payload\": {\n" +
                        "        \"content\": [\n" +
                        "            {\n" +
                        "                \"id\": 1,\n" +
                        "                \"title\": \"Events\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"LIVE_EVENT\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/live-events?status=LIVE_SOON&sortOrder=asc&sortBy=startTime\",\n" +
                        "                 \"refreshable\": true,\n" +
                        "                \"paged\": true,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"M\",\n" +
                        "                    \"posterOrientation\": \"HORIZONTAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"UNSET\"\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 2,\n" +
                        "                \"title\": \"Live Channels You May Like\",\n" +
                        "                \"description\": \"RGO{KGR{KGRRGOKGOKGROKGROKRGKGROKGROEGK\",\n" +
                        "                \"contentType\": \"TV_CHANNEL\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/channels/tv?only-recommended=true&count=36\",\n" +
                        "                 \"refreshable\": true,\n" +
                        "                \"paged\": false,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"S\",\n" +
                        "                    \"posterOrientation\": \"HORIZONTAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"UNSET\"\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 3,\n" +
                        "                \"title\": \"Partner Products\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"PARTNER_PRODUCT\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/partner-product\",\n" +
                        "                \"paged\": true,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"M\",\n" +
                        "                    \"posterOrientation\": \"HORIZONTAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"GRADIENT\",\n" +
                        "                        \"configuration\": {\n" +
                        "                            \"type\": \"LINEAR\",\n" +
                        "                            \"angle\": 50,\n" +
                        "                            \"list\": [\n" +
                        "                                {\n" +
                        "                                    \"color\": \"##006eff\",\n" +
                        "                                    \"percentage\": 50\n" +
                        "                                },\n" +
                        "                                {\n" +
                        "                                    \"color\": \"##ff1500\",\n" +
                        "                                    \"percentage\": 50\n" +
                        "                                }\n" +
                        "                            ]\n" +
                        "                        }\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 4,\n" +
                        "                \"title\": \"Series Extras\",\n" +
                        "                \"description\": \"RGO{KGR{KGRRGOKGOKGROKGROKRGKGROKGROEGK\",\n" +
                        "                \"contentType\": \"TV_SHOW_BUNDLE\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/bundles/tv-shows?sortOrder=asc\",\n" +
                        "                \"paged\": true,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"M\",\n" +
                        "                    \"posterOrientation\": \"HORIZONTAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"GRADIENT\",\n" +
                        "                        \"configuration\": {\n" +
                        "                            \"type\": \"LINEAR\",\n" +
                        "                            \"angle\": 80,\n" +
                        "                            \"list\": [\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#00D2FF\",\n" +
                        "                                    \"percentage\": 20\n" +
                        "                                },\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#0058D1\",\n" +
                        "                                    \"percentage\": 80\n" +
                        "                                }\n" +
                        "                            ]\n" +
                        "                        }\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 5,\n" +
                        "                \"title\": \"Live Channels Extras\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"TV_BUNDLE\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/bundles/channels?sortOrder=asc\",\n" +
                        "                \"paged\": true,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"L\",\n" +
                        "                    \"posterOrientation\": \"HORIZONTAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"UNSET\"\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 6,\n" +
                        "                \"title\": \"Last Added Movies\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"VOD\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/vods?sort-by=updatedTime&sort-order=desc&page=0&count=36\",\n" +
                        "                \"paged\": false,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"M\",\n" +
                        "                    \"posterOrientation\": \"HORIZONTAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"GRADIENT\",\n" +
                        "                        \"configuration\": {\n" +
                        "                            \"type\": \"LINEAR\",\n" +
                        "                            \"angle\": 10,\n" +
                        "                            \"list\": [\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#00D2FF\",\n" +
                        "                                    \"percentage\": 90\n" +
                        "                                },\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#0058D1\",\n" +
                        "                                    \"percentage\": 10\n" +
                        "                                }\n" +
                        "                            ]\n" +
                        "                        }\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 7,\n" +
                        "                \"title\": \"Last Added Series\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"TV_SHOW\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/tvshows?sort-by=updatedTime&sort-order=desc\",\n" +
                        "                \"paged\": true,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"L\",\n" +
                        "                    \"posterOrientation\": \"HORIZONTAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"GRADIENT\",\n" +
                        "                        \"configuration\": {\n" +
                        "                            \"type\": \"LINEAR\",\n" +
                        "                            \"angle\": 30,\n" +
                        "                            \"list\": [\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#f51302\",\n" +
                        "                                    \"percentage\": 80\n" +
                        "                                },\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#665b5a\",\n" +
                        "                                    \"percentage\": 100\n" +
                        "                                }\n" +
                        "                            ]\n" +
                        "                        }\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            }\n" +
                        "        ],\n" +
                        "        \"totalElements\": 14,\n" +
                        "        \"totalPages\": 2,\n" +
                        "        \"number\": 0,\n" +
                        "        \"size\": 7,\n" +
                        "        \"first\": true,\n" +
                        "        \"last\": false\n" +
                        "    },\n" +
                        "    \"errorCode\": null,\n" +
                        "    \"message\": null,\n" +
                        "    \"status\": \"OK\"\n" +
                        "}"),
        Pair("https://998.streaming.example/wbs/api/v3/appearance/modules/home/rows?count=7&page=1",
                "{\n" +
                        "    \"payload\": {\n" +
                        "        \"content\": [\n" +
                        "            {\n" +
                        "                \"id\": 8,\n" +
                        "                \"title\": \"Favorite Movies TEST\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"VOD\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/vods?page=0&count=36&categoryId=0&only-favorites=true&only-recommended=false\",\n" +
                        "                 \"refreshable\": true,\n" +
                        "                \"paged\": false,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"L\",\n" +
                        "                    \"posterOrientation\": \"VERTICAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"GRADIENT\",\n" +
                        "                        \"configuration\": {\n" +
                        "                            \"type\": \"LINEAR\",\n" +
                        "                            \"angle\": 36,\n" +
                        "                            \"list\": [\n" +
                        "                                {\n" +
                        "                                    \"color\": \"##eddedd\",\n" +
                        "                                    \"percentage\": 10\n" +
                        "                                },\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#bf9591\",\n" +
                        "                                    \"percentage\": 30\n" +
                        "                                }\n" +
                        "                            ]\n" +
                        "                        }\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 9,\n" +
                        "                \"title\": \"Continue Watching TEST\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"MIXED\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/continue-watching?count=36&page=0&sort-by=UPDATEDTIME&sort-order=DESC\",\n" +
                        "                 \"refreshable\": true,\n" +
                        "                \"paged\": false,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"S\",\n" +
                        "                    \"posterOrientation\": \"VERTICAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"UNSET\"\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 10,\n" +
                        "                \"title\": \"Favorite TV Shows TEST\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"TV_SHOW\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/tvshows?count=36&page=0&q=&sort-by=sortOrder&sort-order=desc&categoryId=0&only-favorites=true\",\n" +
                        "                \"paged\": false,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"L\",\n" +
                        "                    \"posterOrientation\": \"VERTICAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"GRADIENT\",\n" +
                        "                        \"configuration\": {\n" +
                        "                            \"type\": \"LINEAR\",\n" +
                        "                            \"angle\": 1,\n" +
                        "                            \"list\": [\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#91bfa8\",\n" +
                        "                                    \"percentage\": 100\n" +
                        "                                },\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#5e5e82\",\n" +
                        "                                    \"percentage\": 300\n" +
                        "                                }\n" +
                        "                            ]\n" +
                        "                        }\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 11,\n" +
                        "                \"title\": \"Favorite Live Channels TEST\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"TV_CHANNEL\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/channels?categoryId=0&only-favorites=true&count=36&type=TV&page=0\",\n" +
                        "                \"paged\": false,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"L\",\n" +
                        "                    \"posterOrientation\": \"VERTICAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"GRADIENT\",\n" +
                        "                        \"configuration\": {\n" +
                        "                            \"type\": \"LINEAR\",\n" +
                        "                            \"angle\": 20,\n" +
                        "                            \"list\": [\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#ca1bde\",\n" +
                        "                                    \"percentage\": 10\n" +
                        "                                },\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#56245c\",\n" +
                        "                                    \"percentage\": 10\n" +
                        "                                }\n" +
                        "                            ]\n" +
                        "                        }\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 12,\n" +
                        "                \"title\": \"Movies Extras TEST\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"VOD_BUNDLE\",\n" +
                        "                \"resource\": \"/wbs/web/api/v3/bundles/vods?sortOrder=asc\",\n" +
                        "                \"paged\": true,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"L\",\n" +
                        "                    \"posterOrientation\": \"HORIZONTAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"GRADIENT\",\n" +
                        "                        \"configuration\": {\n" +
                        "                            \"type\": \"LINEAR\",\n" +
                        "                            \"angle\": 40,\n" +
                        "                            \"list\": [\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#c71c71\",\n" +
                        "                                    \"percentage\": 40\n" +
                        "                                },\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#c71c71\",\n" +
                        "                                    \"percentage\": 40\n" +
                        "                                }\n" +
                        "                            ]\n" +
                        "                        }\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 13,\n" +
                        "                \"title\": \"TV Shows Categories TEST\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"TV_SHOW\",\n" +
                        "                \"resource\": \"/wbs/api/v3/tvshows?count=36&page=0&q=&sort-by=updatedTime&sort-order=desc&categoryId=90010771\",\n" +
                        "                \"paged\": false,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"L\",\n" +
                        "                    \"posterOrientation\": \"HORIZONTAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"GRADIENT\",\n" +
                        "                        \"configuration\": {\n" +
                        "                            \"type\": \"LINEAR\",\n" +
                        "                            \"angle\": 70,\n" +
                        "                            \"list\": [\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#faec28\",\n" +
                        "                                    \"percentage\": 70\n" +
                        "                                },\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#f5f4e6\",\n" +
                        "                                    \"percentage\": 70\n" +
                        "                                }\n" +
                        "                            ]\n" +
                        "                        }\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": 14,\n" +
                        "                \"title\": \"VOD Categories TEST\",\n" +
                        "                \"description\": null,\n" +
                        "                \"contentType\": \"VOD\",\n" +
                        "                \"resource\": \"wbs/api/v3/vods?page=0&count=36&page=0&q=&sort-by=updatedTime&sort-order=desc&categoryId=90000556\",\n" +
                        "                \"paged\": false,\n" +
                        "                \"style\": {\n" +
                        "                    \"posterSize\": \"L\",\n" +
                        "                    \"posterOrientation\": \"HORIZONTAL\",\n" +
                        "                    \"background\": {\n" +
                        "                        \"type\": \"GRADIENT\",\n" +
                        "                        \"configuration\": {\n" +
                        "                            \"type\": \"LINEAR\",\n" +
                        "                            \"angle\": 30,\n" +
                        "                            \"list\": [\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#f51302\",\n" +
                        "                                    \"percentage\": 80\n" +
                        "                                },\n" +
                        "                                {\n" +
                        "                                    \"color\": \"#665b5a\",\n" +
                        "                                    \"percentage\": 100\n" +
                        "                                }\n" +
                        "                            ]\n" +
                        "                        }\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            }\n" +
                        "        ],\n" +
                        "        \"totalElements\": 14,\n" +
                        "        \"totalPages\": 2,\n" +
                        "        \"number\": 1,\n" +
                        "        \"size\": 7,\n" +
                        "        \"first\": false,\n" +
                        "        \"last\": true\n" +
                        "    },\n" +
                        "    \"errorCode\": null,\n" +
                        "    \"message\": null,\n" +
                        "    \"status\": \"OK\"\n" +
                        "}")
)
