/*
 * Click listener that runs buscar of the held BuscarOsNoWebService, whatever view was clicked.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import android.view.View

class BuscarOsNoWebServiceOnClick(val buscarOsNoWebService: BuscarOsNoWebService) : View.OnClickListener{
    override fun onClick(view: View) {
        buscarOsNoWebService.buscar()
    }

}
