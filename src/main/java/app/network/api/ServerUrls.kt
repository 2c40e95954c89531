package app.network.api

object ServerUrls {

    val baseUrl = "http://203.0.113.1:8111/"
    val backupUrl = "http://203.0.113.2:9195/"
}
