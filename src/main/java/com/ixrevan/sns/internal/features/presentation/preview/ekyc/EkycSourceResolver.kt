/*
 * Works out which countries can use e-KYC by matching a country code-to-name map against the
 * config's code-to-sources map. createSources checks its inputs and returns a failure Result for a
 * missing config, no countries or an empty outcome. The helpers filter the codes and log any with
 * empty sources.
 */
package com.ixrevan.sns.internal.features.presentation.preview.ekyc

import com.ixrevan.sns.internal.features.data.model.common.AppConfig
import com.ixrevan.sns.internal.log.LogTagFactory
import com.ixrevan.sns.internal.log.LoggerProvider
import com.ixrevan.sns.internal.log.LoggerType

internal class EkycSourceResolver {

    fun createSources(currentCountries: Map<String, String>?, appConfig: AppConfig?): Result<Map<String, String>> {
        if (appConfig == null) {
            return Result.failure(IllegalStateException("E-KYC init failed: no AppConfig"))
        }
        val eKycConfig = appConfig.eKycConfig
            ?: return Result.failure(IllegalStateException("E-KYC init failed: no eKycConfig"))
        // An empty map counts as null, so both give the "no countries" failure.
        val countries = currentCountries?.takeIf(Map<String, String>::isNotEmpty)
            ?: return Result.failure(IllegalStateException("E-KYC init failed: no countries"))
        val countrySources = buildSourceMap(countries, eKycConfig)
        // Reached when no config code is a known country or every match has empty sources.
        if (countrySources.isEmpty()) {
            return Result.failure(IllegalStateException("E-KYC init failed: no sources configured"))
        }
        return Result.success(countrySources)
    }

    fun buildSourceMap(
        countries: Map<String, String>,
        eKycConfig: Map<String, List<String>>,
    ): Map<String, String> {
        // Walks only the config's keys and keeps code-to-name, dropping the source lists; config
        // {"DE":["x"]} with countries {"DE":"Germany"} gives {"DE":"Germany"}.
        return eKycConfig.mapNotNull { (countryCode, sources) ->
            toSourcePair(countries, countryCode, sources)
        }.toMap()
    }

    fun toSourcePair(
        countries: Map<String, String>,
        countryCode: String,
        sources: List<String>,
    ): Pair<String, String>? {
        // Codes missing from the country map are dropped without logging.
        val countryName = countries[countryCode] ?: return null
        if (sources.isEmpty()) {
            // Countries without configured sources are reported and skipped
            LoggerProvider.getLogger(LoggerType.KIBANA).e(
                LogTagFactory.getTag(EkycLogTags.sources),
                "Sources for $countryCode are empty",
            )
            return null
        }
        return countryCode to countryName
    }
}
