/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification whose tap opens
 * Pantalla_Inicio. onMessageReceived accepts only messages that carry both a notification part and
 * a data map. It passes the title, the body, the data's "Actividad" value and the message to
 * mostrarNotificacion. That method copies the data fields the chosen screen needs into the intent
 * extras, wraps the intent in a PendingIntent and posts the notification. Pantalla_Inicio reads
 * the same extra keys to decide where to go.
 */
package com.talvibex.tuspuebloscom.modulo_firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talvibex.tuspuebloscom.Pantalla_Inicio;
import com.talvibex.tuspuebloscom.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService{

    public static final String TAG = "EVENTO";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String from = remoteMessage.getFrom();

        // A message that lacks either part, for example a data-only message, is dropped and shows
        // no notification.
        if(remoteMessage.getNotification() != null && remoteMessage.getData().size() > 0){

            // "Actividad" may be absent from the data map, which gives null here;
            // mostrarNotificacion maps null to an empty string.
            mostrarNotificacion(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody(),remoteMessage.getData().get("Actividad"),remoteMessage);

        }
    }

    private void mostrarNotificacion(String titulo, String body, String actividad, RemoteMessage remoteMessage){


        Intent myIntent = new Intent(this, Pantalla_Inicio.class);

        // Data without "Actividad" matches no case: the tap opens the main screen. Extra keys must
        // match the names Pantalla_Inicio reads.
        switch (actividad == null ? "" : actividad){
            case "Eventos":
                myIntent.putExtra("Actividad",actividad);
                myIntent.putExtra("Ciudad",remoteMessage.getData().get("Ciudad"));
                break;

            case "Directorio":
                myIntent.putExtra("Actividad",actividad);
                myIntent.putExtra("Categoria",remoteMessage.getData().get("Categoria"));
                myIntent.putExtra("Ciudad",remoteMessage.getData().get("Ciudad"));
                break;

            case "Promociones":
                myIntent.putExtra("Actividad",actividad);
                myIntent.putExtra("Ciudad",remoteMessage.getData().get("Ciudad"));
                myIntent.putExtra("Empresa",remoteMessage.getData().get("Empresa"));
                myIntent.putExtra("IdEmpresa",remoteMessage.getData().get("IdEmpresa"));
                break;

            case "Empresa":
                myIntent.putExtra("Actividad",actividad);
                myIntent.putExtra("Categoria",remoteMessage.getData().get("Categoria"));
                myIntent.putExtra("Paquete",remoteMessage.getData().get("Paquete"));
                myIntent.putExtra("Ciudad",remoteMessage.getData().get("Ciudad"));
                myIntent.putExtra("Empresa",remoteMessage.getData().get("Empresa"));
                myIntent.putExtra("IdEmpresa",remoteMessage.getData().get("IdEmpresa"));
                break;

            case "Allinone":
                myIntent.putExtra("Actividad",actividad);
                break;
        }

        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing Pantalla_Inicio in the
        // task when the tap starts it.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent fire only once; FLAG_UPDATE_CURRENT gives it this message's
        // extras when an earlier, untapped notification's PendingIntent still exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,myIntent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Uses the device's default notification sound.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // setAutoCancel removes the notification when the user taps it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notificacion_allinone)
                .setContentTitle(titulo)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the one still shown, so only the
        // latest is visible.
        notificationManager.notify(0, notificationBuilder.build());



    }
}
