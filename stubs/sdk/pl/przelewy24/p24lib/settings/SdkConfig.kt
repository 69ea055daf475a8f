// Stand-in for the payment SDK's settings (pl.przelewy24.p24lib.settings.SdkConfig), which no served
// registry has. It replaces setCertificatePinningEnabled() as App.kt calls it; this billing stand-in
// makes no connection, so the setting is only kept.
package pl.przelewy24.p24lib.settings

object SdkConfig {

    private var certificatePinning = false

    @JvmStatic
    fun setCertificatePinningEnabled(enabled: Boolean) {
        certificatePinning = enabled
    }

    @JvmStatic
    fun isCertificatePinningEnabled(): Boolean = certificatePinning
}
