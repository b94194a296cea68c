/*
 * Shows the client's stored signature inside an already open dialog. It looks up the signature
 * stored for the order's database id and decodes it from Base64 text without line wraps. The
 * decoded bytes become a Bitmap, which is set as the background of the dialog's signature
 * ImageView. When nothing is stored, the background is cleared instead.
 */
package ralsaRia

import VeldeTia.veldetia
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.View
import android.widget.ImageView
import dradevio.gigaflexinternet.ordembaixaemcampo.R

class MostrarAssinaturaClickListener(private val adapter: AdapterOrdemServicoTESTE, private val position: Int, private val meucontexto: Context, private val alertDialog: AlertDialog
):View.OnClickListener {
    override fun onClick(view: View) {

        val idbanco = adapter.items[position].id
        var val_ass = veldetia.buscarassinaturaclientenobancco(meucontexto, idbanco)
        // Both a null result and an empty string count as no signature.
        if (!val_ass.isNullOrEmpty())
        {
            val decodedString: ByteArray = Base64.decode(val_ass, Base64.NO_WRAP)
            val decodedByte: Bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            var assinatura_mostrar = alertDialog.findViewById<ImageView>(R.id.OrdemServicoAssinaturaCliente)
            // The image is applied as the view's background, not as its image content.
            assinatura_mostrar.background = BitmapDrawable(meucontexto.resources, decodedByte)
        }
        else
        {
            // The background is reset explicitly, so a previously shown signature does not stay
            // visible for an order without one.
            var assinatura_mostrar = alertDialog.findViewById<ImageView>(R.id.OrdemServicoAssinaturaCliente)
            assinatura_mostrar.background = null //COMO NAO TEM ASSINATUARA SALVA, ASSIM COMO JÁ ABRE, DESCONTINGURA ASSINATURA NULL
        }

    }//fim onclik
}//fim classe
