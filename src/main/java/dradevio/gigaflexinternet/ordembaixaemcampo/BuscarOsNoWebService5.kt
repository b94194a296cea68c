package dradevio.gigaflexinternet.ordembaixaemcampo

import android.view.View

class BuscarOsNoWebService5(val buscarOsNoWebService4: BuscarOsNoWebService4) : View.OnClickListener{
    override fun onClick(view: View) {
        buscarOsNoWebService4.buscar()
    }

}
