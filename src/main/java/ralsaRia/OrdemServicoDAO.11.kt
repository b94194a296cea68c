package ralsaRia

import VeldeTia.veldetia
import android.content.ContentValues
import android.content.Context
import db.GerenciadorDB

// This file holds the last part of the OrdemServicoDAO class: the queries and inserts for
// service-order titles, subtitles, photos and agreements, plus the photo deletion.
// Members declared in other parts of the class and used here:
//   fun semnulo(s: String): String
class OrdemServicoDAO(private val conexao: GerenciadorDB) {

    // region Contratos (2 tabelas)

    fun inserircontratocomodato(classcontracomod: classecontratocomodato, contexto: Context) {
        val banco = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", classcontracomod.idequipe)
            valores.put("dataprogramacao", classcontracomod.dataprogramacao)
            valores.put("termoadesaonumero", classcontracomod.termoadesaonumero)
            valores.put("assinaturacliente", classcontracomod.assinaturacliente)
            valores.put("reltoriobase64", classcontracomod.reltoriobase64)
            valores.put("dataenvioempresa", classcontracomod.dataenvioempresa)
            valores.put("envioaocliente", classcontracomod.envioaocliente)
            banco.insert("contratocomodato", null, valores)
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela contratocomodato", e.toString(), "OK")
        }
        // close runs after the try/catch, so the handle is released whether the insert succeeded
        // or the alert was shown.
        banco.close()
    }

    fun listarcontratooutrasvantagens(contexto: Context, dataprogramacao: String, idequipe: String, termoadesaonumero: String): ArrayList<classecontratooutrasvantagens> {
        val bancoGet = conexao.writableDatabase
        val lista = ArrayList<classecontratooutrasvantagens>()

        // Values are bound through ? placeholders, so no quoting or escaping is needed. Rows are
        // returned in id order.
        val query = "SELECT * FROM contratooutrasvantagens  where idequipe=? " +
                " and dataprogramacao=? and termoadesaonumero=? "
        val cursor = bancoGet.rawQuery("$query ORDER BY id", arrayOf(idequipe, dataprogramacao, termoadesaonumero))

        // An empty result shows no message and returns an empty list, unlike the other list
        // methods.
        if (cursor.moveToFirst()) {
            do {
                // id is read as an integer and stored as its string form in the result object.
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                val idequipe = cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                val termoadesaonumero = cursor.getString(cursor.getColumnIndexOrThrow("termoadesaonumero"))
                val descricaobeneficio = cursor.getString(cursor.getColumnIndexOrThrow("descricaobeneficio"))
                val valororiginal = cursor.getString(cursor.getColumnIndexOrThrow("valororiginal"))
                val valorbeneficio = cursor.getString(cursor.getColumnIndexOrThrow("valorbeneficio"))
                val valorfinal = cursor.getString(cursor.getColumnIndexOrThrow("valorfinal"))
                lista.add(classecontratooutrasvantagens(id.toString(), idequipe, dataprogramacao, termoadesaonumero, descricaobeneficio, valororiginal, valorbeneficio, valorfinal))
            } while (cursor.moveToNext())
        }
        bancoGet.close()
        return lista
    }

    fun listarcontratocomodato(contexto: Context, dataprogramacao: String, idequipe: String, termoadesaonumero: String): ArrayList<classecontratocomodato> {
        val bancoGet = conexao.writableDatabase
        val lista = ArrayList<classecontratocomodato>()

        val query = "SELECT * FROM contratocomodato  where idequipe=? " +
                " and dataprogramacao=? and termoadesaonumero=? "
        // There is no ORDER BY here, so row order is whatever SQLite yields. An empty result shows
        // a toast and returns an empty list.
        val c = bancoGet.rawQuery(query, arrayOf(idequipe, dataprogramacao, termoadesaonumero))

        if (!c.moveToFirst()) {
            veldetia.meutoast(contexto, "Nenhum Contrato Comodato Encontrado")
        } else {
            do {
                val id = c.getInt(c.getColumnIndexOrThrow("id"))
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val termoadesaonumero = c.getString(c.getColumnIndexOrThrow("termoadesaonumero"))
                val assinaturacliente = c.getString(c.getColumnIndexOrThrow("assinaturacliente"))
                val reltoriobase64 = c.getString(c.getColumnIndexOrThrow("reltoriobase64"))
                val dataenvioempresa = c.getString(c.getColumnIndexOrThrow("dataenvioempresa"))
                val envioaocliente = c.getString(c.getColumnIndexOrThrow("envioaocliente"))

                lista.add(classecontratocomodato(id.toString(), idequipe, dataprogramacao, termoadesaonumero, assinaturacliente, reltoriobase64, dataenvioempresa, envioaocliente))
            } while (c.moveToNext())
        }
        bancoGet.close()
        return lista
    }

    // endregion

    // region Ordem Servico: titulos, subtitulos e fotos

    fun listarordemtitulo(contexto: Context, dataprogramacao: String, idequipe: String): ArrayList<classeordemtitulo> {
        val bancoGet = conexao.writableDatabase
        val lista = ArrayList<classeordemtitulo>()

        val query = "SELECT * FROM ordemtitulo  where idequipe=? " +
                " and dataprogramacao=? "
        // Titles are sorted by their text, not by idtitulo.
        val c = bancoGet.rawQuery("$query ORDER BY titulo", arrayOf(idequipe, dataprogramacao))

        // When nothing is found, the alert is shown and an empty list is still returned, so
        // callers do not receive null.
        if (!c.moveToFirst()) {
            veldetia.meualert(contexto, "Busca Lista Ordem Titulo", "Nenhum Titulo Encontrado", "OK")
        } else {
            do {
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val idtitulo = c.getString(c.getColumnIndexOrThrow("idtitulo"))
                val titulo = c.getString(c.getColumnIndexOrThrow("titulo"))
                lista.add(classeordemtitulo(idequipe, dataprogramacao, idtitulo, titulo))
            } while (c.moveToNext())
        }
        bancoGet.close()
        return lista
    }

    fun listarordemsubtitulo(contexto: Context, dataprogramacao: String, idequipe: String, idtitulo: String): ArrayList<classeordemsubtitulo> {
        val bancoGet = conexao.writableDatabase
        val lista = ArrayList<classeordemsubtitulo>()

        val query = "SELECT * FROM ordemsubtitulo  where idequipe=? " +
                " and dataprogramacao=? " +
                " and (idtitulo=? or idtitulo='')"
        val c = bancoGet.rawQuery("$query ORDER BY subtitulo", arrayOf(idequipe, dataprogramacao, idtitulo))

        if (!c.moveToFirst()) {
            veldetia.meualert(contexto, "Busca Lista Ordem SubTitulo", "Nenhum SubTitulo Encontrado", "OK")
        } else {
            do {
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val idtitulo = c.getString(c.getColumnIndexOrThrow("idtitulo"))
                val idsubtitulo = c.getString(c.getColumnIndexOrThrow("idsubtitulo"))
                val subtitulo = c.getString(c.getColumnIndexOrThrow("subtitulo"))
                lista.add(classeordemsubtitulo(idequipe, dataprogramacao, idtitulo, idsubtitulo, subtitulo))
            } while (c.moveToNext())
        }
        bancoGet.close()
        return lista
    }

    fun inserirordemtitulo(titulo: classeordemtitulo, contexto: Context) {
        val banco = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", titulo.idequipe)
            valores.put("dataprogramacao", titulo.dataprogramacao)
            valores.put("idtitulo", titulo.idtitulo)
            valores.put("titulo", titulo.titulo)
            // A failed insert returns -1 instead of throwing, so this catch is not reached by
            // constraint failures.
            banco.insert("ordemtitulo", null, valores)
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela Ordem Titulo", e.toString(), "OK")
        }
        banco.close()
    }

    fun inserirordemsubtitulo(subtitulo: classeordemsubtitulo, contexto: Context) {
        val banco = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", subtitulo.idequipe)
            valores.put("dataprogramacao", subtitulo.dataprogramacao)
            valores.put("idtitulo", subtitulo.idtitulo)
            valores.put("idsubtitulo", subtitulo.idsubtitulo)
            valores.put("subtitulo", subtitulo.subtitulo)
            banco.insert("ordemsubtitulo", null, valores)
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela Ordem SubTitulo", e.toString(), "OK")
        }
        banco.close()
    }

    fun inserirordemfotos(fotos: classeordemfotos, contexto: Context) {
        val banco = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", fotos.idequipe)
            valores.put("dataprogramacao", fotos.dataprogramacao)
            valores.put("ordem", fotos.ordem)
            valores.put("idtitulo", fotos.idtitulo)
            valores.put("idsubtitulo", fotos.idsubtitulo)
            valores.put("dataregistro", fotos.dataregistro)
            valores.put("imagembase64", fotos.imagembase64)
            // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing.
            // This alert follows the call without checking that value, and the catch only sees
            // other exceptions.
            banco.insert("ordemfotos", null, valores)
            veldetia.meualert(contexto, "Inserir na Tabela Ordem Fotos", "Foto Gravada com Sucesso", "OK")
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela Ordem Fotos", e.toString(), "OK")
        }
        banco.close()
    }

    fun existeordemfotos(fotos: classeordemfotos, contexto: Context): String {
        // Starts as "S" and becomes "N" only when the query runs and finds no row. If the query
        // throws, the method still returns "S", so the caller treats the photo slot as taken.
        var resultado = "S"
        val banco = conexao.writableDatabase

        // A photo slot is identified by team, date, ordem, title and subtitle together. The same
        // ordem under a different title or subtitle is not a match.
        val sql = "select ordem from ordemfotos where idequipe=? " +
                "and  dataprogramacao=? " +
                "and ordem=? " +
                "and  idtitulo=? " +
                "and idsubtitulo=?"
        val argumentos = arrayOf(
            fotos.idequipe.toString(),
            fotos.dataprogramacao.toString(),
            fotos.ordem.toString(),
            fotos.idtitulo.toString(),
            fotos.idsubtitulo.toString()
        )
        try {
            val cursor = banco.rawQuery(sql, argumentos)
            if (cursor.moveToFirst()) {
                veldetia.meualert(contexto, "Ordem Fotos", "Titulo/Subtitulo/ ordem ja cadastrada", "OK")
            } else {
                resultado = "N"
            }
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Pesquisar Existencia Ordem Fotos", e.toString(), "OK")
        }
        banco.close()
        return resultado
    }

    fun listarordemfotos(contexto: Context, dataprogramacao: String, idequipe: String, ordem: String): ArrayList<classeordemfotos> {
        val bancoGet = conexao.writableDatabase
        val lista = ArrayList<classeordemfotos>()

        // Left joins keep photos whose title or subtitle row is absent; titulo and subtitulo then
        // come back null, which is why semnulo is applied to them when the list is built.
        val query = "SELECT o.*, ot.titulo, ost.subtitulo FROM ordemfotos o " +
                "left join ordemtitulo ot on o.idequipe=ot.idequipe and o.idtitulo=ot.idtitulo and o.dataprogramacao=ot.dataprogramacao " +
                "left join ordemsubtitulo ost  on o.idequipe=ost.idequipe and o.idsubtitulo=ost.idsubtitulo and o.dataprogramacao=ost.dataprogramacao and o.dataprogramacao=ost.dataprogramacao " +
                "where o.idequipe=?  " +
                "and o.dataprogramacao=?  " +
                "and o.ordem=? "

        // Ordering by o.id returns the photos of one ordem in the order of their row ids.
        val cursor = bancoGet.rawQuery("$query ORDER BY o.id", arrayOf(idequipe, dataprogramacao, ordem))

        if (!cursor.moveToFirst()) {
            veldetia.meualert(contexto, "Busca Lista Ordem Fotos", "Nenhum Foto Encontrada", "OK")
        } else {
            do {
                // id is read as an integer and passed on as a string. ExcluirOsFoto parses it back
                // with parseInt.
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                val ordem = cursor.getString(cursor.getColumnIndexOrThrow("ordem"))
                val idequipe = cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                val idtitulo = cursor.getString(cursor.getColumnIndexOrThrow("idtitulo"))
                val titulo = cursor.getString(cursor.getColumnIndexOrThrow("titulo"))
                val idsubtitulo = cursor.getString(cursor.getColumnIndexOrThrow("idsubtitulo"))
                val subtitulo = cursor.getString(cursor.getColumnIndexOrThrow("subtitulo"))
                val dataregistro = cursor.getString(cursor.getColumnIndexOrThrow("dataregistro"))
                val imagembase64 = cursor.getString(cursor.getColumnIndexOrThrow("imagembase64"))

                lista.add(classeordemfotos(id.toString(), ordem, idequipe, dataprogramacao, idtitulo, semnulo(titulo), idsubtitulo, semnulo(subtitulo), dataregistro, imagembase64))
            } while (cursor.moveToNext())
        }
        bancoGet.close()
        return lista
    }

    fun ExcluirOsFoto(contexto: Context, idString: String) {
        val banco = conexao.writableDatabase
        try {
            // parseInt makes sure only a number is concatenated into the SQL. A non-numeric
            // idString throws NumberFormatException, which the catch shows as an alert, and
            // nothing is deleted.
            val sql = "delete from  ordemfotos where id=" + Integer.parseInt(idString)
            banco?.execSQL(sql)
            // execSQL returns no row count, so this message appears even when no row has that id.
            veldetia.meualert(contexto, "Excluir Foto Ordem Serviço", "Exclusão Realizada Com Sucesso. Atualiza a Lista", "OK")
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Excluir Foto Ordem Serviço", e.toString(), "OK")
        }
        banco.close()
    }

    // endregion
}
