package biz.tortevio.info

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

import okhttp3.HttpUrl

import ru.jalvebex.core.util.Android

/** Ссылка для получения информации о приложении.
 * */
private const val APP_ABOUT_URL = "https://station.example/app/app-about.html"

/** Ключ для получения информации о приложении из кэша.
 * */
private const val KEY_APP_INFO = "app_info"

/** Модель представления.
 * */
class InfoViewModel(application: Application) : AndroidViewModel(application) {

    /** Составное отсоединяемое.
     * */
    private val disposables = CompositeDisposable()

    /** Хранилище текста с информацией о приложении.
     * */
    private val _infoText = MutableLiveData<String>()

    /** Возвратить текст с информацией о приложении.
     * */
    fun getInfoText(): LiveData<String> {
        // Every call returns the same LiveData but restarts the load.
        // Загрузить данные.
        loadInfoText()
        return _infoText
    }

    /** Загрузить текст с информацией.
     * */
    private fun loadInfoText() {

        // Preferences are read on the calling thread, before subscribeOn takes effect.
        val preferences = PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
        // Кэшированный текст с информацией.
        val cachedInfoText = preferences.getString(KEY_APP_INFO, null) ?: ""
        // Очищаем все присоединения.
        disposables.clear()
        // The cached text, or "" if there is none, is emitted first and is not saved again because
        // doOnNext comes before startWith. On a load error the cached text is emitted a second
        // time. If the load yields nothing, only the cached text is shown.
        disposables += infoTextMaybe()
            .toObservable()
            // Сохранить новое значение в кэш.
            .doOnNext { infoText -> preferences.edit().putString(KEY_APP_INFO, infoText).apply() }
            .startWith(cachedInfoText)
            // В случае ошибки загрузки пользователю будет возвращено кэшированное значение.
            .onErrorReturnItem(cachedInfoText)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _infoText.value = it }
    }

    /** Загрузить текст с информацией о приложении.
     * */
    private fun infoTextMaybe(): Maybe<String> =
        HttpUrl.parse(APP_ABOUT_URL)?.let { url ->
            Maybe.fromCallable {
                Android.getString(url)
            }
        } ?: Maybe.empty()

    override fun onCleared() {
        super.onCleared()
        // Отменить все действия.
        disposables.clear()
    }
}
