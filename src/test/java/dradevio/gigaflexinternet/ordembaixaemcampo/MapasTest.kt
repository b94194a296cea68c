/*
 * Map and location tests. localizar places a fake last-known GPS fix, or none; linhaDaOrdem
 * downloads the orders and picks a row by order number; mapa waits for the GoogleMap;
 * rotaDesenhada checks the markers and polylines of a route against its two ends using the
 * tolerance in perto. The tests cover sending the device's coordinate to the server, routes to a
 * customer and to the company, refusals when there is no fix, and maps that become ready before
 * the location permission is granted.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.baixarOrdens
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.clicar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.esperar
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.linha
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.seguir
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.texto
import dradevio.gigaflexinternet.ordembaixaemcampo.Apoio.ultimoAlerta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ralsaRia.OrdemServicoDAO
import servidor.ServidorWeb

@RunWith(RobolectricTestRunner::class)
class MapasTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Position the fake GPS reports; markers, payloads and stored coordinates are all compared
     * against it.
     */
    private val aqui = LatLng(-22.9068, -43.1729)

    @Before fun inicio() {
        Apoio.iniciar()
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
    }

    /**
     * A null point enables GPS but leaves no last-known location, which is how the no-coordinate
     * case is produced.
     */
    private fun localizar(ponto: LatLng?) {
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, ponto?.let {
            Location(LocationManager.GPS_PROVIDER).apply { latitude = it.latitude; longitude = it.longitude }
        })
    }

    // Login -> Menu -> OrdemServico, baixa as ordens do dia e devolve a linha da ordem pedida.
    private fun linhaDaOrdem(ordem: String): Pair<OrdemServico, View> {
        val os = baixarOrdens()
        // Only rows 0 and 1 are searched, since the download yields two orders; first() throws if
        // neither shows the requested number.
        return os to (0..1).map { linha(os, R.id.RecicleOrdemServico, it) }.first { texto(it, R.id.txttermoadesaonumero) == ordem }
    }

    /**
     * getMapAsync delivers the map through a callback, so the call waits until m is set; the !!
     * cannot fail once that wait has passed.
     */
    private fun mapa(tela: AppCompatActivity): GoogleMap {
        var m: GoogleMap? = null
        (tela.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { m = it }
        esperar { m != null }
        return m!!
    }

    /**
     * Exactly two markers, one near each end. The route must start at de on the first polyline and
     * end at ate on the last one, so a route split into several polylines still passes.
     */
    private fun rotaDesenhada(m: GoogleMap, de: LatLng, ate: LatLng) {
        esperar { m.markers.size == 2 }
        val pontos = m.markers.map { it.position!! }
        assertTrue(pontos.any { perto(it, de) } && pontos.any { perto(it, ate) })
        assertTrue(m.polylines.isNotEmpty())
        assertTrue(perto(m.polylines.first().points.first(), de) && perto(m.polylines.last().points.last(), ate))
    }

    /**
     * Each axis must differ by less than 1e-4 degrees: for example -22.90681 against -22.9068
     * differs by 1e-5 and counts as near.
     */
    private fun perto(a: LatLng, b: LatLng) = Math.abs(a.latitude - b.latitude) < 1e-4 && Math.abs(a.longitude - b.longitude) < 1e-4

    @Test fun coordenadaDoAparelhoVaiAoMapaEAoServidor() {
        localizar(aqui)
        val (os, linha) = linhaDaOrdem("50002")
        linha.findViewById<View>(R.id.BtnAtualizaLatLngCliente).performClick()
        val tela = seguir<EnviarLatLngClienteWebService>(os)
        assertEquals("José Pereira", texto(tela, R.id.txtnomecliente))
        clicar(tela, R.id.BtnRefreshBuscaLocCli)
        esperar { texto(tela, R.id.txtcoordenadacliente).isNotEmpty() }
        // The coordinate is written as latitude/longitude joined by a slash, with surrounding
        // spaces trimmed before comparing.
        assertEquals("-22.9068/-43.1729", texto(tela, R.id.txtcoordenadacliente).trim())

        clicar(tela, R.id.BtnVerLocalizacao)
        val ver = seguir<MostrarNoMapa>(tela)
        val m = mapa(ver)
        esperar { m.markers.size == 1 }
        assertEquals(aqui, m.markers[0].position)
        shadowOf(ver).clickMenuItem(R.id.mostrarzoom)
        assertTrue(m.uiSettings.isZoomControlsEnabled)
        shadowOf(ver).clickMenuItem(R.id.esconderzoom)
        assertFalse(m.uiSettings.isZoomControlsEnabled)

        clicar(tela, R.id.BtnEnviarLatLngCliente)
        // With no dialog, ?.text.toString() gives the string "null", so the comparison stays false
        // until the success dialog appears.
        esperar { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtmensagemmeudialog)?.text.toString() == "Coordenas Enviadas Com Sucesso" }
        val pedido = ServidorWeb.enviados.last { it.first == "atualizarlatlngcliente.php" }.second
        assertEquals("50002", pedido.getString("ordem"))
        assertEquals("-22.9068/-43.1729", pedido.getString("latlng").trim())
        val id = tela.intent.getStringExtra("idordem")!!
        // The same coordinate must also be stored on the local order record.
        assertEquals("-22.9068/-43.1729", OrdemServicoDAO(tela).listarOsPeloId(id)[0].latlng.trim())
    }

    @Test fun rotaDoAparelhoAteOCliente() {
        localizar(aqui)
        val (os, linha) = linhaDaOrdem("50001")
        linha.findViewById<View>(R.id.BtnComoChegarNoCliente).performClick()
        val tela = seguir<comochegarnocliente>(os)
        val m = mapa(tela)
        rotaDesenhada(m, aqui, LatLng(-22.6531, -43.0451))
        shadowOf(tela).clickMenuItem(R.id.mostrarzoom)
        assertTrue(m.uiSettings.isZoomControlsEnabled)
        shadowOf(tela).clickMenuItem(R.id.verlatlngrotaaocliente)
        val dialogo = ShadowDialog.getLatestDialog() as AlertDialog
        // Both fields hold LatLng.toString() of the device fix and of the customer coordinate.
        assertEquals(aqui.toString(), dialogo.findViewById<TextView>(R.id.textlatlngminhalocalizacaocaptada)!!.text.toString())
        assertEquals(LatLng(-22.6531, -43.0451).toString(), dialogo.findViewById<TextView>(R.id.textStringlatlngcliente)!!.text.toString())
    }

    @Test fun rotaDoAparelhoAteAEmpresa() {
        localizar(aqui)
        val menu = Apoio.entrar()
        shadowOf(menu).clickMenuItem(R.id.gigaflexnomapa)
        val tela = seguir<comoacharnossaempresa>(menu)
        rotaDesenhada(mapa(tela), aqui, LatLng(-22.608804, -43.1745956))
    }

    @Test fun semCoordenadaNadaSeEnviaNemSeTracaRota() {
        localizar(null)
        val (os, linha) = linhaDaOrdem("50002")
        linha.findViewById<View>(R.id.BtnComoChegarNoCliente).performClick()
        // The customer coordinate check comes first, so without it the route screen is never
        // started.
        assertEquals("Coordenadas  do Cliente Invalida", ultimoAlerta())
        assertNull(shadowOf(os).nextStartedActivity)
        linha.findViewById<View>(R.id.BtnAtualizaLatLngCliente).performClick()
        val tela = seguir<EnviarLatLngClienteWebService>(os)
        clicar(tela, R.id.BtnRefreshBuscaLocCli)
        esperar { Apoio.ultimoToast() == "Localização não encontrada" }
        clicar(tela, R.id.BtnEnviarLatLngCliente)
        // With no fix captured, sending is refused locally and no atualizarlatlngcliente.php
        // request is made.
        assertEquals("Não Identificada", ultimoAlerta())
        assertTrue(ServidorWeb.enviados.none { it.first == "atualizarlatlngcliente.php" })
    }

    // O mapa fica pronto sem permissao de localizacao; o usuario concede no pedido que a tela fez.
    @Test fun permissaoConcedidaDepoisDoMapaProntoMostraODestinoEAsRotas() {
        localizar(aqui)
        val local = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        // Waits for the map, asserts that nothing is drawn while permission is denied, then
        // answers the screen's last permission request. IntArray fills with zeros, and 0 is
        // PERMISSION_GRANTED, so every permission in the request is granted.
        fun concedida(tela: AppCompatActivity): GoogleMap {
            val m = mapa(tela)
            esperar { true }
            assertTrue(m.markers.isEmpty())
            val pedido = shadowOf(tela).lastRequestedPermission
            shadowOf(app).grantPermissions(*local)
            tela.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, IntArray(pedido.requestedPermissions.size))
            while (shadowOf(tela).nextStartedActivity != null) Unit // a tela do pedido de permissao
            return m
        }
        val (os, linha) = linhaDaOrdem("50002")
        linha.findViewById<View>(R.id.BtnAtualizaLatLngCliente).performClick()
        val tela = seguir<EnviarLatLngClienteWebService>(os)
        clicar(tela, R.id.BtnRefreshBuscaLocCli)
        esperar { texto(tela, R.id.txtcoordenadacliente).isNotEmpty() }
        // Permission is taken away only after the coordinate has been captured, so the map screen
        // opens without it.
        shadowOf(app).denyPermissions(*local)
        clicar(tela, R.id.BtnVerLocalizacao)
        val ver = concedida(seguir<MostrarNoMapa>(tela))
        esperar { ver.markers.size == 1 }
        assertEquals(aqui, ver.markers[0].position)

        // concedida leaves permissions granted, so each later screen needs them denied again
        // before it opens.
        shadowOf(app).denyPermissions(*local)
        (0..1).map { linha(os, R.id.RecicleOrdemServico, it) }.first { texto(it, R.id.txttermoadesaonumero) == "50001" }
            .findViewById<View>(R.id.BtnComoChegarNoCliente).performClick()
        rotaDesenhada(concedida(seguir<comochegarnocliente>(os)), aqui, LatLng(-22.6531, -43.0451))

        shadowOf(app).denyPermissions(*local)
        val menu = Apoio.entrar()
        shadowOf(menu).clickMenuItem(R.id.gigaflexnomapa)
        rotaDesenhada(concedida(seguir<comoacharnossaempresa>(menu)), aqui, LatLng(-22.608804, -43.1745956))
    }
}
