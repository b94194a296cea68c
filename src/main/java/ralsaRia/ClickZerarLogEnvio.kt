/*
 * Asks for confirmation before acting on the item at the parent's current position. "Sim" hands
 * that item's id to ZerarLogListener, and "Não" goes to NaoZerarLogListener.
 */
package ralsaRia

import android.app.AlertDialog
import android.view.View

internal class ClickZerarLogEnvio(
    private val parent: MostrarBaixaOrdemServico

) : View.OnClickListener {
    override fun onClick(v: View) {

        val ordem =
            parent.adapter.items[parent.position].ordem
        // The id is read when the button is tapped, so it follows parent.position at that moment.
        // A position outside the list throws here, before any dialog appears.
        val id = parent.adapter.items[parent.position].id

        val alertadialogjanelamensagemdeenviopordialog =
            AlertDialog.Builder(v.context)
        alertadialogjanelamensagemdeenviopordialog.setTitle("Zerar Log Envio Relatório Email Cliente")
        alertadialogjanelamensagemdeenviopordialog.setMessage(
            "Confirma?"
        )
        alertadialogjanelamensagemdeenviopordialog.setNegativeButton(
            "Não",
            NaoZerarLogListener(v)
        )

        alertadialogjanelamensagemdeenviopordialog.setPositiveButton(
            "Sim",
            ZerarLogListener(v, id)
        )
        alertadialogjanelamensagemdeenviopordialog.show()
    }
}
