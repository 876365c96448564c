/*
 * Registers NewRadioImpl with PlayService when the application sets up its playback service.
 */
package biz.tortevio

import ru.jalvebex.core.PlayApplication
import ru.jalvebex.core.service.PlayService

class Application : PlayApplication() {

    override fun initializePlayService() {
        PlayService.initialize(NewRadioImpl())
    }
}
