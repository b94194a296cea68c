/*
 * Launches the app the way a launcher would and records what the first screen shows. The server
 * address properties are set before the activity is built, so the app finds them at startup. The
 * activity is resolved from the LAUNCHER intent instead of being named, then measured, laid out
 * and drawn into a bitmap. The visible texts are written to a file next to that image.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import servidor.ServidorWeb
import java.io.File

// O inicio do app, como um telefone o faria: acha a atividade de entrada no manifesto, liga o servidor
// de teste, aponta o app para ele e abre a tela. Deixa target/tela.png e target/tela.txt.
// mvn -B test -Dtest=Inicio
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Inicio {
    @Test fun iniciar() {
        // ServidorWeb.iniciar() returns the port it listens on; the maps address points to the
        // same server.
        System.setProperty("servidorweb", "http://127.0.0.1:" + ServidorWeb.iniciar())
        System.setProperty("servidormapas", System.getProperty("servidorweb"))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE")
        val principal = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws NoSuchElementException when no activity answers the launcher intent.
        val entrada = app.packageManager.queryIntentActivities(principal, 0).first().activityInfo
        principal.setClassName(app.packageName, entrada.name)
        @Suppress("UNCHECKED_CAST")
        val tela = Robolectric.buildActivity(Class.forName(entrada.name) as Class<Activity>, principal).setup().get()
        val raiz = tela.window.decorView
        // Robolectric lays nothing out on a real screen, so the decor view is measured and laid
        // out at exactly 480x800, the same size as the bitmap it is drawn into.
        raiz.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        raiz.layout(0, 0, 480, 800)
        val imagem = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        raiz.draw(Canvas(imagem))
        File("target").mkdirs()
        File("target/tela.png").outputStream().use { imagem.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val textos = StringBuilder()
        // Depth-first walk over the view tree. Only each TextView's own visibility is checked, so
        // a visible TextView inside a hidden parent is still collected.
        fun coletar(v: View) {
            if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotEmpty()) textos.append(v.text).append('\n')
            if (v is ViewGroup) for (i in 0 until v.childCount) coletar(v.getChildAt(i))
        }
        coletar(raiz)
        File("target/tela.txt").writeText("${entrada.name}\n$textos")
        print(File("target/tela.txt").readText())
        ServidorWeb.parar()
    }
}
