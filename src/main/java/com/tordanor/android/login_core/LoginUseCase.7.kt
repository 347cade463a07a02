package com.tordanor.android.login_core

import com.tordanor.android.base_core.MagicDevicesUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.entity.LoginByPhoneData
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl

import java.util.Locale

import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import org.apache.commons.codec.digest.HmacUtils
import org.apache.commons.lang3.Conversion

class LoginUseCase(
    private val repository: LoginRepositoryImpl,
    private val loginSystemProvider: LoginSystemProvider,
    private val coreSystemProvider: SystemProvider,
    private val masterBrain: MasterBrain,
    private val loginModel: LoginModel
) : BaseUseCase {

    suspend fun doLogin(
        pid: String,
        username: String,
        password: String,
        ppv: String,
        channelType: String,
        languageId: String,
        isGuest: Boolean,
        isQRLogin: Boolean,
        isLoginByPhone: Boolean,
        loginPhoneData: LoginByPhoneData?,
        userId: String?
    ): DataResult<out Any?> {
        var dataLoginResult: DataResult<out Any?>
        val loginStoredData: LoginSendToRepositoryDTO = repository.getLoginStoredData()

        var loginSystemData: LoginGetFromSystemDTO =
            repository.loginSharedPrefDataSource.sharedPreferencesGet.getStoredLoginSystemData()

        var serialNumber = loginSystemData.serialNumber
        var hardwareId = loginSystemData.macAddress

        if (loginStoredData.isEmpty() && MagicDevicesUtils.isTordanorDM21M_003A()) {
            repository.clearLoginStoredData()

            serialNumber = ""
            hardwareId = ""
        }

        if (hardwareId.isEmpty() || serialNumber.isEmpty()) {
            loginSystemData = loginSystemProvider.getLoginSystemData()

            hardwareId = loginSystemData.macAddress
            serialNumber = loginSystemData.serialNumber

            repository.loginSharedPrefDataSource.sharedPreferencesGet.saveLoginSystemData(loginSystemData)
        }

        val stbCompatibleSerialNumber: String?
        val boxName: String
        if (coreSystemProvider.isDeviceTVBox()) {
            boxName = loginModel.deviceTypeStb
            stbCompatibleSerialNumber = null
        } else {
            boxName = loginModel.deviceTypeMobile

            val hardwareUpperCase = hardwareId.toUpperCase(Locale.ROOT)
            val serialUpperCase = serialNumber.toUpperCase(Locale.ROOT)

            val time = System.currentTimeMillis()
            val fontTime = time / 1000 + 3
            val timeStep = 30L

            // The key source is doubled until it is at least 20 characters long
            val keyBuilder = StringBuilder("$serialUpperCase$hardwareUpperCase")
            while (keyBuilder.length < 20) {
                keyBuilder.append(keyBuilder)
            }
            val SK = keyBuilder.toString()

            val secretKey: String = String(Hex.encodeHex(DigestUtils.sha1(SK)))

            val count: Long = fontTime / timeStep
            val counterHex = String.format("%1\$016x", count)
            var hexHash = String(Hex.encodeHex(HmacUtils.hmacSha1(secretKey, counterHex)))

            // Extra HMAC rounds: last hex digit plus one
            val rounds = Conversion.hexDigitToInt(hexHash[hexHash.length - 1]) + 1
            repeat(rounds) {
                hexHash = String(Hex.encodeHex(HmacUtils.hmacSha1(secretKey, hexHash)))
            }

            var truncatedOtp = hexHash.run {
                var offset = Conversion.hexDigitToInt(this[this.length - 1])
                offset = offset shl 1
                val bits = this.substring(offset, offset + 8)
                val truncatedHash: Long = java.lang.Long.parseLong(bits, 16)
                (truncatedHash % 1000000).toInt()
            }
            val otp = String.format("%1\$06d", truncatedOtp)

            // Luhn check digit over the six OTP digits
            var checkSum = 0
            for (position in 0 until 6) {
                var digit = truncatedOtp % 10
                if (position % 2 == 0) {
                    digit = digit shl 1
                    if (digit > 9) {
                        digit -= 9
                    }
                }
                checkSum += digit
                truncatedOtp /= 10
            }

            stbCompatibleSerialNumber = otp + (100 - checkSum) % 10
        }

        QAUtils.addUserData("${loginStoredData}pid $pid\ndeviceModel $boxName")
        dataLoginResult = if (isQRLogin) {
            repository.netDataSource.api.startQRScanningAwaiting(
                AppConfigProvider.config.platform,
                loginModel.lastQrIdentifier!!
            )

        } else {
            if (isLoginByPhone && loginPhoneData != null) {
                repository.netDataSource.api.loginViaPhoneNumber(
                    AppConfigProvider.config.platform,
                    loginPhoneData.id,
                    loginPhoneData.smsCode,
                    AppConfigProvider.config.serial,
                    AppConfigProvider.config.macAddress
                )
            } else {
                repository.netDataSource.api.login(
                    hardwareId,
                    serialNumber,
                    pid,
                    username,
                    password,
                    ppv,
                    loginSystemProvider.getDeviceModel(),
                    channelType,
                    stbCompatibleSerialNumber,
                    boxName,
                    languageId,
                    isGuest,
                    userId
                )
            }
        }

        val isSerialNumberAlgorithmOutdated = loginSystemData.versionSerialNumberType ==
                "1.3  hardwareInfo or simple serial Number (for launchers versions) to encryptMD5 or RandomGenerate"
        if (isSerialNumberAlgorithmOutdated) {
            SPlog.w(loginModel.logKeySerialWarning, "User has old serial number algorithm")
        }

        if (dataLoginResult.requestStatus == RequestStatus.SUCCESS) {
            loginModel.isLastGuestSuccess = isGuest
            submitLoginData(dataLoginResult.data as LoginNetResult, loginStoredData, isGuest)
            QAUtils.addUserData("${loginStoredData}pid $pid\ndeviceModel $boxName")
        }

        return dataLoginResult
    }

    fun getAccountNumber(): String {
        return repository.getLoginStoredData().accountNumber
    }

    fun getSerialNumber(): String {
        val serialNumber =
            repository.loginSharedPrefDataSource.sharedPreferencesGet.getStoredLoginSystemData().serialNumber
        return if (serialNumber.isEmpty()) {
            loginSystemProvider.getLoginSystemData().serialNumber
        } else {
            serialNumber
        }
    }

    fun getPreviousLoginDomainState(): LoginDomainState {
        var domainState = loginModel.loginDomainState

        if (domainState is LoginDomainState.REQUEST) {
            return (domainState as LoginDomainState.REQUEST).previousState ?: loginModel.loginDomainState
        }
        if (domainState is LoginDomainState.REDIRECTING) {
            domainState = (domainState as LoginDomainState.REDIRECTING).previousState
        }
        return domainState
    }

    suspend fun handleErrorStatus(
        requestStatus: RequestStatus.ERROR,
        dataResult: DataResult<out Any>,
        coreAds: AnnouncementList?
    ) {
        loginModel.setLoginDomainState(LoginDomainState.BEGIN)
        masterBrain.onAction(
            BrainAction.ErrorAction(
                DataResult.error(
                    errorMessage = requestStatus.message.let {
                        if (it.isNullOrBlank()) null
                        else it
                    }, throwable = dataResult,
                    errorCode = requestStatus.receivedServerErrorCode,
                    internalErrorCode = requestStatus.internalError,
                    spamBlockTime = requestStatus.spamBlockTime,
                    announcementList = coreAds
                )
            )
        )
    }

    fun isGuestModeAvailable(): Boolean {
        return AppConfigProvider.config.isFBGuestModeEnabled &&
                repository.loginSharedPrefDataSource.sharedPreferencesGet.getIsGuestModeEnabled()
    }

    fun isFirstAppLaunch(): Boolean {
        return repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch() &&
                coreSystemProvider.isDeviceTVBox() && !coreSystemProvider.isAutoLogin()
    }

    fun isInAppOrSingUpRegistrationOn(): Boolean {
        return coreSystemProvider.isSignUpRedirectToWebEnable() ||
                repository.loginSharedPrefDataSource.sharedPreferencesGet.getIsRegisterAllowed()
    }
}
